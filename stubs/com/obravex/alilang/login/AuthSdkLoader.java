// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login;

/** Starts the identity-check SDK that a host's auth config names; there is none here. */
public final class AuthSdkLoader {
    private AuthSdkLoader() {
    }

    public static void prepare() {
    }

    public static void configure() {
    }

    public static void start() {
    }
}
