// Stand-in for the Taopai material SDK's callback of the music category request.
package com.taobao.taopai.material.request.musicetype;

import com.taobao.taopai.material.bean.MusicTypeBean;
import com.taobao.taopai.business.material.listener.IRequestFailListener;

import java.util.List;

public interface IMusicTypeListListener extends IRequestFailListener {
    void onSuccess(List<MusicTypeBean> list);
}
