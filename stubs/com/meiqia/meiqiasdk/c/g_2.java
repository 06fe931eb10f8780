// Stand-in for the Meiqia customer-service SDK's Glide image loader (obfuscated name as its caller
// uses it); the SDK is not served and its chat screen, the only user of the loader, never opens.
package com.meiqia.meiqiasdk.c;

public class g_2 {
}
