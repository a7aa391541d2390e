package com.quanoto.modules.customer.model;

import java.io.Serializable;

/**
 * The answer to a request for another staff member: whether one was found, the staff and group to
 * transfer to, and the VIP staff's card (id, nick name, photo, tips, welcome text).
 */
public class UserChangeCsCalculateCsResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isSuccess;
    public String msg;
    public long changeCsId;
    public long refreshCsId;
    public long groupId;
    public VipCsInfo vipCsInfo;

    public static class VipCsInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public int id;
        public String nickName;
        public String headPhoto;
        public String tips;
        public String desc;
    }
}
