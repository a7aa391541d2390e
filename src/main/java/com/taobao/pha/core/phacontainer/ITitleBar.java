/*
 * Title bar abstraction that is refreshed per page for an Activity and released through destroy.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;

public interface ITitleBar {

    void destroy();

    /**
     * 根据pageModel完成标题栏的赋值操作
     *
     * @param page pageModel
     */
    void updateTitleBar(Activity activity, PHAContainerModel.Page page);

}
