/*
 * Carries the result of an account-binding step: the account being bound, the current main
 * account, description texts, the content of a confirmation dialog, a token and integer flags. The
 * flags use 1 for true, which shouldSelectMainAccount and isChangeMainAccount turn into booleans.
 * The nested AccountBean describes one account, both as a choice on the main-account selection
 * screen (membership, asset entries, main-account constraints) and as a row of the account list,
 * whose phone and bound queries read a transient reference assigned through setT. DetailListBean
 * is one asset entry with a name, count and url.
 */
package com.quanoto.modules.account.personal.model;

import com.quanoto.modules.account.newlogin.model.LoginResultModel;
import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class BoundAccount implements Serializable {
    private static final long serialVersionUID = 5810630995290485461L;
    /**
     * Public and without accessors, so callers read and write these directly.
     */
    public LoginResultModel appRegAndLoginResult;
    public String bindToken;
    public int  primary;
    /**
     * Only the value 1 counts in shouldSelectMainAccount; 0, the default, and any other number
     * mean false.
     */
    private int forwardChoose;

    /**
     * 绑定账号信息
     */
    private AccountBean bindAccount;
    /**
     * 当前主账号信息
     */
    private AccountBean currentAccount;

    private String descHeader;

    private String descContent;
    private ConfirmDescBean confirmDesc;
    /**
     * Kept as the raw int from the setter; for example setChangeMainAccount(2) makes
     * isChangeMainAccount() return false.
     */
    private int changeMainAccount;

    static {
        ReportUtil.addClassCallTime(-340810677);
    }


    public int getForwardChoose() {
        return forwardChoose;
    }

    public void setForwardChoose(int forwardChoose) {
        this.forwardChoose = forwardChoose;
    }

    public AccountBean getCurrentAccount() {
        return currentAccount;
    }

    public void setCurrentAccount(AccountBean currentAccount) {
        this.currentAccount = currentAccount;
    }

    public AccountBean getBindAccount() {
        return bindAccount;
    }

    public void setBindAccount(AccountBean bindAccount) {
        this.bindAccount = bindAccount;
    }

    public String getDescHeader() {
        return descHeader;
    }

    public void setDescHeader(String descHeader) {
        this.descHeader = descHeader;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public String getBindToken() {
        return bindToken;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    public boolean shouldSelectMainAccount() {
        return forwardChoose == 1;
    }

    public ConfirmDescBean getConfirmDesc() {
        return confirmDesc;
    }

    public void setConfirmDesc(ConfirmDescBean confirmDesc) {
        this.confirmDesc = confirmDesc;
    }

    public boolean isChangeMainAccount() {
        return changeMainAccount == 1;
    }

    public void setChangeMainAccount(int changeMainAccount) {
        this.changeMainAccount = changeMainAccount;
    }

    /**
     * Must be Serializable because BoundAccount holds it in a non-transient field; a
     * non-serializable type there would make writing BoundAccount fail with
     * NotSerializableException.
     */
    public static class ConfirmDescBean implements Serializable {
        private static final long serialVersionUID = 636309352301192212L;
        private String title;
        private String content;

        static {
            ReportUtil.addClassCallTime(385153608);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Used by AccountInfoView on the selection screen and also as a list row; the fields from
     * typeIcon on serve the row, the earlier ones the selection screen.
     */
    public static class AccountBean implements ListItem, Serializable {
        private static final long serialVersionUID = -9207777472882531400L;

        private int type;
        /**
         * AccountInfoView adds the member drawable to the name only when this is 1.
         */
        private int isMember;//是否是考拉会员
        private String userName;
        /**
         * AccountInfoView reads only positions 0, 1 and 2; further entries are never shown or
         * opened.
         */
        private List<DetailListBean> itemList;//资产说明 订单/优惠券/考拉豆
        private int isSelected;
        /**
         * Displayed by AccountInfoView.setCanNotChooseReason only when mustBeMainAccount is 1 and
         * this text is non-empty.
         */
        private String mustBeMainAccountDesc;
        /***
         * 是否必须为主账号
         */
        private int mustBeMainAccount;
        /***
         * 不用选择主账号原因
         */
        private String mustBeMainAccountReason;

        static {
            ReportUtil.addClassCallTime(1505339524);
            ReportUtil.addClassCallTime(466277509);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIsMember() {
            return isMember;
        }

        public void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMustBeMainAccountDesc() {
            return mustBeMainAccountDesc;
        }

        public void setMustBeMainAccountDesc(String mustBeMainAccountDesc) {
            this.mustBeMainAccountDesc = mustBeMainAccountDesc;
        }

        public int getMustBeMainAccount() {
            return mustBeMainAccount;
        }

        public void setMustBeMainAccount(int mustBeMainAccount) {
            this.mustBeMainAccount = mustBeMainAccount;
        }

        public String getMustBeMainAccountReason() {
            return mustBeMainAccountReason;
        }

        public void setMustBeMainAccountReason(String mustBeMainAccountReason) {
            this.mustBeMainAccountReason = mustBeMainAccountReason;
        }

        public List<DetailListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<DetailListBean> itemList) {
            this.itemList = itemList;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        // Fields of a row of the account management list (type: 1 is the phone account).
        public String typeIcon;
        /**
         * These three have getters but no setters, so code outside this class cannot change them.
         */
        private String accountTitle;
        private String accountName;
        private String phoneNumber;
        /** 1: the account is bound. */
        private int bindStatus;
        /** 1: the user may unbind it. */
        private int unBindable;
        /** The list this row belongs to, set by the list builder. */
        private transient Account t;

        /**
         * Must be called for the last four queries to look beyond this row; until then they behave
         * as on a deserialized copy.
         */
        public void setT(Account t) {
            this.t = t;
        }

        public String getAccountTitle() {
            return accountTitle;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public boolean isPhoneType() {
            // Any type other than 1, for example 2, gives false.
            return type == 1;
        }

        public boolean isAccountBound() {
            return bindStatus == 1;
        }

        public boolean canUnBind() {
            return unBindable == 1;
        }

        /** A row that can be bound or unbound here; union accounts are only listed. */
        public boolean isNormalType() {
            // True when there is no reference, no union list, or this instance is not in it.
            // AccountBean does not override equals, so contains compares identity: a different
            // object with equal fields still counts as normal.
            return t == null || t.getUnionAccounts() == null || !t.getUnionAccounts().contains(this);
        }

        /** Whether the list has a phone account row (main or phone account). */
        public boolean hasPhoneType() {
            // Looks only at the main and phone accounts of the reference, never at this row, so
            // every row sharing one reference gives the same answer; a null reference gives false.
            return t != null && ((t.getMainAccount() != null && t.getMainAccount().isPhoneType())
                    || (t.getPhoneAccount() != null && t.getPhoneAccount().isPhoneType()));
        }

        /** Whether a phone account of the list is bound; other accounts are bound only after it. */
        public boolean isPhoneBound() {
            if (t == null) {
                // Without a reference only this row counts: type 1 with bindStatus 1 gives true,
                // type 2 gives false even when bound.
                return isPhoneType() && isAccountBound();
            }
            AccountBean main = t.getMainAccount();
            AccountBean phone = t.getPhoneAccount();
            // With a reference this row's own fields are ignored; the main or the phone account
            // must be both of type 1 and bound.
            return (main != null && main.isPhoneType() && main.isAccountBound())
                    || (phone != null && phone.isPhoneType() && phone.isAccountBound());
        }

        /**
         * Serializable because AccountBean keeps a list of these in a non-transient field.
         */
        public static class DetailListBean implements Serializable {
            private static final long serialVersionUID = 8433116639983994977L;
            private String name;
            private int count;
            private String url;

            static {
                ReportUtil.addClassCallTime(-1684418273);
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

}
