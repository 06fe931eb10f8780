// Stand-in for the RongCloud IM kit's conversation list row; the SDK is not served.
package io.rong.imkit.model;

public class UIConversation {
}
