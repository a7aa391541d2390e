/*
 * Constants whose names serve as asset folder names; the graph list reads the JsonConfig folder.
 */
package com.quanoto.modules.artry;

public enum AssetResourceType {

    graphs,
    JsonConfig,
    Model
}
