/*
 * Callback for a request that returns a music list: success passes a MusicListBean, and failures
 * use the inherited fail method.
 */
package com.taobao.taopai.business.material.request.business.musiclove;

import com.taobao.taopai.business.material.bean.MusicListBean;
import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMusicLoveListListener extends IRequestFailListener {
    void onSuccess(MusicListBean response);
}
