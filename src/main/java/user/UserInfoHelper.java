/*
 * Spreads a personal-center profile across local stores: the certificated count, the phone number
 * in preferences, and the remaining fields reported to the account service. A null profile changes
 * nothing.
 */
package user;

import account.AccountService;
import account.ServiceRegistry;

import app.nameauth.CertificatedCountStore;
import app.util.PreferenceUtils;

import com.quanoto.modules.brick.component.CallbackHolder;

import personalcenter2.PersonalCenterInfo;

public class UserInfoHelper extends CallbackHolder {

    public static void applyUserInfo(PersonalCenterInfo info) {
        if (info == null) {
            return;
        }
        CertificatedCountStore.saveCertificatedCount(info.getPCNameAuthCount());
        PreferenceUtils.putString("user_telephone", info.getPCPhoneNum());
        AccountService service = ServiceRegistry.getService(AccountService.class);
        // An avatar flag of 1 becomes true and any other value false; one argument is always
        // passed as null.
        service.reportAccount(info.getPCNickName(),
                info.getPCHeadImgUrl(), info.getPCIsDefaultAvatar() == 1, info.getPCUserName(),
                info.getPCIsVip(), null, info.getPCUserVipType());
    }
}
