// Stand-in for the Taopai material SDK's callback of the like request.
package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.business.material.listener.IRequestFailListener;

public interface IMusicLoveListener extends IRequestFailListener {
    void onSuccess();
}
