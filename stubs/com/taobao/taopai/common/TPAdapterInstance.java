// Stand-in for the host adapters of Taobao's Taopai video SDK (com.taobao.taopai.common): the app
// plugs in its sign-in and navigation through these; implementations are in the tree.
package com.taobao.taopai.common;

public final class TPAdapterInstance {

    public static ITPLoginAdapter mLoginAdapter;
    public static ITPNavAdapter mNavAdapter;

    private TPAdapterInstance() {
    }
}
