// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api;

import android.content.Context;

/** Opens the links tapped in chat messages. */
public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
