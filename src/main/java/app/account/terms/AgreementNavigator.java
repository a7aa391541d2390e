/*
 * Routes an agreement or help link to a screen by exact URL match, and builds the SMS upload flow
 * from the code and number that AccountUploadInfo supplies. openAgreement picks one of four
 * actions: an HTML dialog, a router page with menu and share turned off, a restart into login, or
 * a plain router page. The notice text and the SMS both read the same two preference values, so
 * what the user is shown matches what gets sent.
 */
package app.account.terms;

import android.app.Activity;
import android.content.Context;

import com.quanoto.R;
import com.quanoto.modules.account.LoginLauncher;

import app.util.AppContextHolder;
import app.util.SmsSender;

import router.RouterInitializer;

import dialog3.DialogHelper;

public class AgreementNavigator {
    public static void openAgreement(final Context context, final String url) {
        // Matching is exact string equality, so a URL with an extra query parameter or trailing
        // slash takes the default branch; a null url throws, because a switch on a String calls
        // hashCode on it.
        switch (url) {
            case "sms://send":
                DialogHelper.showHtmlDialog(context);
                break;
            case "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_taobao/suit_bu1_taobao201911071129_57821.html":
            case "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202009031501_17558.html":
            case "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_other/suit_bu1_other202003231515_29928.html":
                // Only these three fixed agreement pages open with the menu and share actions
                // turned off; every other routed URL opens with the router defaults.
                RouterInitializer.createRouter(context).withPathParams(url)
                        .withSerializable("show_menu", false)
                        .withSerializable("show_share", false)
                        .start();
                break;
            case "native://third.party.login":
                // The current screen is closed before login opens when the context is an Activity;
                // any other context only launches login, with request code -1.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                LoginLauncher.launchLoginForRequest(context, "native://third.party.login", -1);
                break;
            case "https://m-element.shop.example/common/page.html?key=Privacy_policy":
            case "http://m.shop.example/fail/loginFaq.html":
                RouterInitializer.createRouter(context).withPathParams(url).start();
                break;
            // Listed explicitly but handled the same way as any unlisted URL.
            case "https://aq.reg.163.com/yd/agreement":
            default:
                RouterInitializer.createRouter(context).withPathParams(url).start();
                break;
        }
    }

    public static Context getAppContext() {
        return AppContextHolder.appContext;
    }

    public static void showUploadInfo(Context context) {
        String code = AccountUploadInfo.getUploadCode();
        String number = AccountUploadInfo.getUploadNumber();
        SmsSender.sendSms(context, number, code);
    }

    /**
     * Formats the string resource with the code as the first argument and the number as the
     * second, using the application context rather than a caller's context.
     */
    public static String getUploadNotice() {
        return getAppContext().getString(R.string.agreement_navigator_text_1,
                AccountUploadInfo.getUploadCode(), AccountUploadInfo.getUploadNumber());
    }
}
