// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the shop a chat session belongs to.
package com.qiyukf.unicorn.api.pop;

import java.io.Serializable;

public interface ShopInfo extends Serializable {
    String getAccount();

    String getAvatar();

    String getName();
}
