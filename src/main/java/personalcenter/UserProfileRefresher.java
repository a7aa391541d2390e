package personalcenter;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.CallbackHolder;

import de.greenrobot.event.EventBus;

import personalcenter2.PersonalCenterInfo;

public class UserProfileRefresher {
    /**
     * Refetches the profile. On success with a valid session, it posts a QuanotoMessage with mWhat
     * 13 on the default EventBus. Failures are ignored.
     */
    public static void refreshUserState() {
        UserProfileApi.fetchUserProfileInfo(new CallbackHolder.Callback2<PersonalCenterInfo>() {
            @Override
            public void onSuccess(PersonalCenterInfo userInfo) {
                // If getService returns null, the next line throws.
                AccountService service = ServiceRegistry.getService(AccountService.class);
                if (service.isSessionValid()) {
                    QuanotoMessage message = new QuanotoMessage();
                    message.mWhat = 13;
                    EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }
}
