// Stand-in for the Qiyu/NIM IM SDK's API (com.qiyukf.nimlib.sdk.auth): another device of the same
// account that is signed in, as a login response lists them.
package com.qiyukf.nimlib.sdk.auth;

import java.io.Serializable;

public interface OnlineClient extends Serializable {
    String getClientIp();

    int getClientType();

    int getLoginTime();

    String getOs();
}
