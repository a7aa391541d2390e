/*
 * Callback for the MusicUnLove request: success carries no payload, while failures arrive through
 * the inherited fail callback.
 */
package com.taobao.taopai.business.material.request.business.musicunlove;

import com.taobao.taopai.business.material.listener.IRequestFailListener;

/**
 * MusicUnLove回调监听
 *
 */

public interface IMusicUnLoveListener extends IRequestFailListener {
    void onSuccess();
}
