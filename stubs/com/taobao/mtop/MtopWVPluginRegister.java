// Stand-in for the Mtop WindVane plugin of the Taobao network SDK (com.taobao.mtop), which is not
// served: the "MtopWVPlugin" bridge plugin is not registered, so pages that call it get no handler.
package com.taobao.mtop;

public final class MtopWVPluginRegister {

    private MtopWVPluginRegister() {
    }

    public static void register() {
    }
}
