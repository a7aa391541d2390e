package com.quanoto.modules.video.models;

import com.quanoto.modules.brick.adapter.model.AdapterItem;

import java.io.Serializable;

/**
 * 更多视频列表底部项
 */

public class MoreVideoItemBottomModelItem implements AdapterItem, Serializable {

}
