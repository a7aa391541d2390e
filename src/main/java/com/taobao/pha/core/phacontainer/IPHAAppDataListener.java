/*
 * Callback that is handed a PHAContainerModel through onGetDataModel.
 */
package com.taobao.pha.core.phacontainer;

public interface IPHAAppDataListener {

    public void onGetDataModel(PHAContainerModel container);

}
