/*
 * Callback for the music URL request: success delivers a MusicUrlBean, from the network or from
 * cache, and failures use the inherited fail callback.
 */
package com.taobao.taopai.business.material.request.business.musicurl;

import com.taobao.taopai.business.material.bean.MusicUrlBean;
import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMusicUrlListener extends IRequestFailListener {
    void onSuccess(MusicUrlBean result);
}
