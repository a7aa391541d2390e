package com.taobao.cameralink.manager.interfaces;

/**
 * Makes an empty data model of a stream's type, for the stream's packets to be read into.
 */
public interface ICLDataModelCreator<T extends com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel> {

    T create();
}
