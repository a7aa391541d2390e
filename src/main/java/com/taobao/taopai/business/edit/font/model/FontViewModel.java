package com.taobao.taopai.business.edit.font.model;

import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.tixel.dom.v1.TextTrack;

/**
 * One text label of the video: its text track and the view that moves it on the preview.
 */
public class FontViewModel {

    public TextTrack fontModel;

    public SinglePointTouchView touchView;
}
