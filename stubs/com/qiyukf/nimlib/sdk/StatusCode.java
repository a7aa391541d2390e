// Stand-in for the Qiyu/NIM IM SDK's API (com.qiyukf.nimlib.sdk): the state of the link to the IM
// server. The chat stand-in never connects, so the SDK stays UNLOGIN.
package com.qiyukf.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, CONNECTING, LOGINING, LOGINED
}
