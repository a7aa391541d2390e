package com.taobao.cameralink.manager.model;

/**
 * The node factories a business graph brings along.
 */
public class NodeFactoryHolder {
}
