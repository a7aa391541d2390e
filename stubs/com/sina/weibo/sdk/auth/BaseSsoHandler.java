// Stand-in for the Weibo SDK's base sign-in handler (com.sina.weibo.sdk.auth; not served by the
// registry). The Weibo helper names it and calls nothing on it.
package com.sina.weibo.sdk.auth;

public class BaseSsoHandler {
}
