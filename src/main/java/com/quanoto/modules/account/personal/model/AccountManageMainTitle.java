package com.quanoto.modules.account.personal.model;

import java.io.Serializable;

import app.ui.corner.ListItem;

/**
 * Header row of the main account in the account management list. When the server's bind config
 * allows switching the main account, the row shows a switch entry that opens
 * switchMainAccountH5Url.
 */
public class AccountManageMainTitle implements ListItem {
    private static final long serialVersionUID = 3815172958041286611L;

    /**
     * Label shown in the header row.
     */
    public String text = "主账号";

    /**
     * Filled from AccountBindConfig once the bind config arrives.
     */
    public boolean canSwitchMainAccount;
    public String switchMainAccountH5Url;

    /**
     * 1 when the main account can be switched (the switch entry is shown), otherwise 0.
     */
    public int getType() {
        return canSwitchMainAccount ? 1 : 0;
    }

    /**
     * The page the switch entry opens.
     */
    public String getTitle() {
        return switchMainAccountH5Url;
    }

    /**
     * Server answer of the account bind config query.
     */
    public static class AccountBindConfig implements Serializable {
        private static final long serialVersionUID = -2286424813934410397L;

        public boolean canSwitchMainAccount;
        public String switchMainAccountH5Url;
    }
}
