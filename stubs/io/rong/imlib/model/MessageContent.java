// Stand-in for the RongCloud IM SDK's message body base type; the SDK is not served.
package io.rong.imlib.model;

public abstract class MessageContent {
}
