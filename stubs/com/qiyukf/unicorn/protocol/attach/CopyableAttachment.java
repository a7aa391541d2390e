// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): an attachment whose text can be
// copied from the message list.
package com.qiyukf.unicorn.protocol.attach;

import android.content.Context;

public interface CopyableAttachment {
    String getCopyText(Context context);
}
