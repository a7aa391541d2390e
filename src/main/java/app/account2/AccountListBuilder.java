/*
 * Flattens an Account into the ordered rows of an account-management list: a title and the main
 * account, a header and the phone account, a header and the other accounts, then a header and the
 * union accounts. Each account bean gets setT(account) before it is added, so every row can reach
 * its owning Account. The wording of the other-accounts header depends on whether the main or
 * phone account is a bound phone type.
 */
package app.account2;

import com.quanoto.R;
import com.quanoto.modules.account.personal.model.Account;
import com.quanoto.modules.account.personal.model.BoundAccount.AccountBean;
import com.quanoto.modules.account.personal.model.AccountManageMainTitle;

import app.util.StringHelper;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;

import holder2.StringHolder;

public class AccountListBuilder {
    public static List<ListItem> buildAccountList(Account account){
        List<ListItem> listItems = new ArrayList<>();
        // Becomes true when either the main or the phone account is a bound phone type; it only
        // chooses which header text the other accounts get.
        boolean bindPhoneWechat = false;
        AccountBean mainAccount = account.getMainAccount();
        if (mainAccount != null) {
            // 添加主账号
            listItems.add(new AccountManageMainTitle());
            mainAccount.setT(account);
            listItems.add(mainAccount);
            if(mainAccount.isPhoneType() && mainAccount.isAccountBound()) {
                bindPhoneWechat = true;
            }
        }
        AccountBean loginAccount = account.getPhoneAccount();
        if (loginAccount != null) {
            listItems.add(new StringHolder(StringHelper.getStringRes(R.string.account_manage_phone_used)));
            loginAccount.setT(account);
            listItems.add(loginAccount);
            if(loginAccount.isPhoneType() && loginAccount.isAccountBound()){
                bindPhoneWechat = true;
            }
        }
        List<AccountBean> otherAccounts = account.getOtherAccounts();
        if(!ListUtils.isEmptyCollection(otherAccounts)){
            // Position the header will occupy, kept so the header can be found and removed after
            // filtering.
            int otherHeaderIndex = listItems.size();
            if(bindPhoneWechat) {
                // The header is added before filtering and removed again if no entries follow it.
                listItems.add(new StringHolder(StringHelper.getStringRes(R.string.account_manage_auth_string)));
            } else {
                listItems.add(new StringHolder(StringHelper.getStringRes(R.string.account_manage_phone_string)));
            }
            for(AccountBean otherAccount : otherAccounts ) {
                if(otherAccount == null) continue;
                // 类型为1且未绑定的账号不做显示
                if(otherAccount.getType() == 1 && !otherAccount.isAccountBound()) {
                    continue;
                }
                otherAccount.setT(account);
                listItems.add(otherAccount);
            }
            // Example: with four rows before the header, the header sits at index 4; if every
            // other account is null or an unbound type 1, size stays 5, which equals 4 + 1, so
            // index 4 is removed.
            if(listItems.size() == otherHeaderIndex + 1) {
                listItems.remove(otherHeaderIndex);
            }
        }
        List<AccountBean> unionAccounts = account.getUnionAccounts();
        if(!ListUtils.isEmptyCollection(unionAccounts)){
            // Unlike the other-accounts header, this one stays even when every union entry is null
            // and nothing follows it.
            listItems.add(new StringHolder(StringHelper.getStringRes(R.string.union_account_title)));
            for(AccountBean unionAccount : unionAccounts) {
                if(unionAccount == null) continue;
                unionAccount.setT(account);
                listItems.add(unionAccount);
            }
        }
        return listItems;
    }
}
