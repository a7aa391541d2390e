// Stand-in for the Taobao login SDK (com.taobao.login4android). There is no account server:
// nobody is signed in, and a sign-in attempt is answered with a failed-login broadcast.
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV, PRE, ONLINE
}
