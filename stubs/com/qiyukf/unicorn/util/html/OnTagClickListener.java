// Stand-in for the Qiyu customer-service SDK's callback of a link tapped in an HTML message.
package com.qiyukf.unicorn.util.html;

import android.content.Context;

public interface OnTagClickListener {
    void onLinkClick(Context context, String url, String exchange);
}
