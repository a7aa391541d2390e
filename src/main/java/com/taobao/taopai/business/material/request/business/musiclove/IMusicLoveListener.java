/*
 * Callback for the music like request: success carries no payload, and failures use the inherited
 * fail method.
 */
package com.taobao.taopai.business.material.request.business.musiclove;

import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMusicLoveListener extends IRequestFailListener{
    void onSuccess();
}
