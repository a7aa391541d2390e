/*
 * Combines the data listener and model creator contracts for one model type.
 */
package com.taobao.android.artry.engine.listener;

import com.taobao.cameralink.manager.interfaces.ICLDataModelCreator;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;

public interface IOutCameraLinkAdapter<T extends AbsCLDataModel> extends IOutCameraLinkDataListener<T>, ICLDataModelCreator<T> {

}
