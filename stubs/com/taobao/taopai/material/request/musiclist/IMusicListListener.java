// Stand-in for the Taopai material SDK's callback of a music page request.
package com.taobao.taopai.material.request.musiclist;

import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMusicListListener extends IRequestFailListener {
    void onSuccess(MusicListBean bean);
}
