// Stand-in for the host adapters of Taobao's Taopai video SDK (com.taobao.taopai.common): the app
// plugs in its sign-in and navigation through these; implementations are in the tree.
package com.taobao.taopai.common;

public interface ITPLoginAdapter {

    String getUserId();

    void login();
}
