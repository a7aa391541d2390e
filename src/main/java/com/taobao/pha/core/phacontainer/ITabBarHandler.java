/*
 * Selects a tab bar entry by index, passing a style argument as well.
 */
package com.taobao.pha.core.phacontainer;

public interface ITabBarHandler {

    public void selectTab(int index, String style, String index1, boolean b);
}
