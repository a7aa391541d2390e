/*
 * Shows a non-cancelable dialog whose buttons come from a server result's "actionPointList", and
 * records a tracking event when a button is pressed. showAuthPopup shows a toast of the message
 * instead when the result or its list is missing or empty. Otherwise createActionDialog turns the
 * first one or two integer action points into button labels through getActionLabel. A click hands
 * the chosen action point to the ActionCallback and then calls trackAuthClick, which sends the
 * page type, content and authStatus captured by the constructor together with the error code.
 */
package app.auth;

import android.content.Context;
import android.text.Html;

import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.util.ToastUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import fragment.TrackablePage;

public class AuthPopupHelper {

    public Context context;
    /**
     * Stays null unless the context passed in implements TrackablePage.
     */
    public TrackablePage page;
    /**
     * Starts empty so tracking still has a value when the context is not a TrackablePage and the
     * three-argument constructor is used.
     */
    public String pageType = "";
    public String content;
    public int authStatus;

    public AuthPopupHelper(Context context, String content, int authStatus) {
        this.context = context;
        this.content = content;
        this.authStatus = authStatus;
        if (context instanceof TrackablePage) {
            this.page = (TrackablePage) context;
            // This constructor reads the page type from the page itself; the four-argument one
            // below takes it from the caller instead.
            pageType = page.getStatisticPageType();
        }
    }

    public AuthPopupHelper(Context context, String pageType, String content, int authStatus) {
        this.context = context;
        this.content = content;
        this.authStatus = authStatus;
        if (context instanceof TrackablePage) {
            this.page = (TrackablePage) context;
        }
        // Assigned after the instanceof check, so the explicit argument wins even when the context
        // is a TrackablePage.
        this.pageType = pageType;
    }

    public void showAuthPopup(int errorCode, String message, JSONObject result, ActionCallback
            callback) {
        if (result == null) {
            ToastUtils.showTextToast(message);
            return;
        }
        JSONArray actionPointList = result.getJSONArray("actionPointList");
        if (actionPointList == null || actionPointList.size() == 0) {
            ToastUtils.showTextToast(message);
            return;
        }
        MessageDialog dialog = createActionDialog(errorCode, message, actionPointList, callback);
        // Back key and outside touches cannot close the dialog, so it normally ends through one of
        // its buttons.
        dialog.setCancelable(false);
        dialog.show();
        onAuthShown(errorCode);
    }

    public final MessageDialog createActionDialog(final int errorCode, String message, JSONArray
            actionPointList, final ActionCallback callback) {
        int actionPoint1;
        // The message is parsed with Html.fromHtml so markup in the server text is rendered; the
        // button texts are set afterwards from the action points.
        MessageDialog dialog = DialogFactory
                .getInstance()
                .createSimpleDialog(
                        context,
                        Html.fromHtml(message),
                        "",
                        ""
                );
        // Needs a non-empty list; showAuthPopup checks this, but direct callers must too. Example:
        // [3, 8] gives a negative button "重新认证" reporting 3 and a positive button "返回修改" reporting
        // 8.
        actionPoint1 = actionPointList.getInteger(0);
        dialog.setNegativeText(getActionLabel(actionPoint1))
                .setOnCancel(() -> onPositiveClick(callback, actionPoint1, errorCode));
        // With a single entry only the negative button gets a label and a click handler.
        if (actionPointList.size() > 1) {
            int actionPoint2 = actionPointList.getInteger(1);
            dialog.setPositiveText(getActionLabel(actionPoint2))
                    .setOnConfirm(() -> onNegativeClick(callback, actionPoint2, errorCode));
        }
        return dialog;
    }

    public final void onAuthShown(int errorCode) {
    }

    /**
     * The callback is optional; the click is tracked whether or not one was given.
     */
    private void onPositiveClick(ActionCallback callback, int actionPoint, int errorCode) {
        if (callback != null) {
            callback.onChoose(actionPoint);
        }
        trackAuthClick(errorCode, actionPoint);
    }

    private void onNegativeClick(ActionCallback callback, int actionPoint, int errorCode) {
        if (callback != null) {
            callback.onChoose(actionPoint);
        }
        trackAuthClick(errorCode, actionPoint);
    }

    public void onDismiss() {
    }

    /**
     * Codes 1, 2, 3, 4, 6, 7 and 8 have their own labels; any other value, such as 0 or 5, falls
     * through to "我知道了". The same label is sent as the tracking position.
     */
    public final String getActionLabel(int actionPoint) {
        switch (actionPoint) {
            case 2:
                return "重新填写";
            case 3:
                return "重新认证";
            case 4:
                return "重新上传";
            case 1:
                return "先去付款";
            case 6:
                return "直接提交";
            case 7:
                return "依然提交";
            case 8:
                return "返回修改";
        }
        return "我知道了";
    }

    /**
     * Receives the raw action point of the button that was pressed, not its label.
     */
    public interface ActionCallback {
        void onChoose(int actionPoint);
    }

    /**
     * errorCode and authStatus are sent as string values under their own keys, and the button
     * label is sent as the position.
     */
    public final void trackAuthClick(int errorCode, int actionPoint) {
        UTClickAction action = new UTClickAction();
        TrackHelper.trackAction(context, action.startBuild()
                .buildCurrentPage(pageType)
                .buildActionType("实名校验弹窗点击")
                .buildCategory("click")
                .buildContent(content)
                .buildUTBlock("real_name_check_popup")
                .builderUTPosition(getActionLabel(actionPoint))
                .buildUTKey("errorcode_auth", String.valueOf(errorCode))
                .buildUTKey("status_auth", String.valueOf(authStatus))
                .commit());
    }
}
