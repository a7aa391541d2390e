package app.personal;

import android.content.Context;

import com.quanoto.modules.personalcenter.page.userinfo.PersonalInfoActivity;

/**
 * Opens the personal info page from the personal center.
 */
public final class PersonalInfoNavigator {

    private PersonalInfoNavigator() {
    }

    public static void openPersonalInfo(Context context) {
        PersonalInfoActivity.launchActivity(context);
    }
}
