// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api.msg;

import android.content.Context;

/** Hears the "choose again" button of a product card; uniqueFlag is the card's handler tag. */
public interface ProductReslectOnclickListener {
    void onClick(Context context, String uniqueFlag);
}
