package com.quanoto.modules.video.models;

import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * 更多视频列表底部项
 */

public class MoreVideoItemBottomModelItem implements ListItem, Serializable {

}
