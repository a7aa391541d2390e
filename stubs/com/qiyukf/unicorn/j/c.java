// Stand-in for the customer-service chat SDK's user holder (com.qiyukf.unicorn.j.c): the chat runs
// locally here; it keeps the name of the signed-in user that the chat would report (null: signed out).
package com.qiyukf.unicorn.j;

public final class c {

    private static volatile String sUserInfo;

    private c() {
    }

    public static void setUserInfo(String userInfo) {
        sUserInfo = userInfo;
    }
}
