/*
 * Callback for a music URL lookup. onSuccess gets the bean, whether it came from the network or
 * the cache.
 */
package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai.material.bean.MusicUrlBean;
import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMusicUrlListener extends IRequestFailListener {

    void onSuccess(MusicUrlBean info);

}
