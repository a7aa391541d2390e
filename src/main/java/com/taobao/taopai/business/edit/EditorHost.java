package com.taobao.taopai.business.edit;

/**
 * The video edit page as its tabs see it: told when the cut of the video is done.
 */
public interface EditorHost {

    void onCutFinish();
}
