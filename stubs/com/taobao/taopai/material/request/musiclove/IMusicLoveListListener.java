// Stand-in for the Taopai material SDK's callback of the liked-music page request.
package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.business.material.listener.IRequestFailListener;
import com.taobao.taopai.material.bean.MusicListBean;

public interface IMusicLoveListListener extends IRequestFailListener {
    void onSuccess(MusicListBean bean);
}
