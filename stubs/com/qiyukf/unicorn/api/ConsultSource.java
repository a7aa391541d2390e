// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.qiyukf.unicorn.api.pop.ShopEntrance;

import java.io.Serializable;
import java.util.List;

/** Where a chat was opened from, and whom it should reach (shop, group, staff). */
public class ConsultSource implements Serializable {
    public String uri;
    public String title;
    public String custom;
    public String shopId;
    public int vipLevel;
    public long groupId;
    public long staffId;
    public long faqGroupId;
    public boolean robotFirst;
    public boolean isSendProductonRobot = true;
    public String prompt;
    public String vipStaffid;
    public String vipStaffName;
    public String vipStaffWelcomeMsg;
    public String VIPStaffAvatarUrl;
    public ProductDetail productDetail;
    public ShopEntrance shopEntrance;
    public Object sessionListEntrance;
    public SessionLifeCycleOptions sessionLifeCycleOptions;
    public List<String> autoSendTextMsg;
    /** The question types the user picks from before a person takes the chat. */
    @SuppressWarnings("rawtypes")
    public List problemTypes;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
