// Stand-in for the Taopai material SDK's callback of the unlike request.
package com.taobao.taopai.material.request.musicunlove;

import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMusicUnLoveListener extends IRequestFailListener {
    void onSuccess();
}
