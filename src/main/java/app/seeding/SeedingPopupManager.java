/*
 * Turns popup data from a text payload or a lottery response into dialogs on the current activity.
 * onText parses the JSON and posts messages to a main-looper Handler. handleMessage then picks the
 * activity popup, the seeding dialog or the task popup by message code and shows it on the
 * activity on top of ActivityStack. The single instance also sends the reward and lottery requests
 * that the task dialogs use. It holds the popupShowing flag, which gates new popups, and the
 * likeItSet flag, which SeedingTaskDialog sets.
 */
package app.seeding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.taskpopup.model.ActivityModel;
import com.quanoto.modules.seeding.taskpopup.model.SeedingTaskModel;

import account.AccountService;
import account.ServiceRegistry;
import task.DelayedTask;
import app.log2.ErrorReporter;
import app.seeding2.TextCallback;
import app.util.ActivityStack;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import seeding.SeedingCommentLoader;
import task.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeedingPopupManager implements Handler.Callback, TextCallback  {

    /**
     * Volatile, so that the unsynchronized first check in getInstance sees a fully constructed
     * instance from another thread.
     */
    public static volatile SeedingPopupManager instance;

    /**
     * Bound to the main looper with this class as its callback, so every queued popup message is
     * handled by handleMessage on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Set to true by SeedingTaskDialog when its action targets the LikeIt URL; nothing in this
     * class resets it.
     */
    public boolean likeItSet = false;

    /**
     * Double-checked locking: once the instance exists, the fast path skips the lock, and the
     * second check inside the lock stops two threads from each creating one.
     */
    public static SeedingPopupManager getInstance() {
        if (null != instance) return instance;
        synchronized (SeedingPopupManager.class) {
            if (null == instance) {
                instance = new SeedingPopupManager();
            }
        }
        return instance;
    }

    @Override
    public void onText(String text) {
        if (StringHelper.isBlank(text)) {
            return;
        }
        try {
            // An activityPopup object takes precedence. When it parses to a model, the activity
            // popup is queued and the method returns without looking at taskPopUp.
            JSONObject jsonObject = JSON.parseObject(text);
            JSONObject activityObject = jsonObject.getJSONObject("activityPopup");
            if (null != activityObject) {
                ActivityModel activityModel = JSON.parseObject(activityObject.toJSONString(), ActivityModel.class);
                if(activityModel != null) {
                    Message message = Message.obtain();
                    message.what = SHOW_ACTIVITY_POPUP;
                    message.obj = activityModel;
                    handler.sendMessage(message);
                    return;
                }
            }
        } catch (Throwable t) {
            ErrorReporter.upload(t);
        }
        try {
            JSONObject taskObject = JSON.parseObject(text).getJSONObject("taskPopUp");
            // When neither key is present, nothing is queued.
            if (null == taskObject) return;
            SeedingTaskModel model = JSON.parseObject(taskObject.toJSONString(), SeedingTaskModel.class);

            // Task popups that arrive as text are queued without delay; sendTaskMessage picks
            // their message code.
            sendTaskNow(model);
        } catch (Throwable t) {
            ErrorReporter.upload(t);
        }
    }

    /**
     * Message codes for handleMessage: 101 and 102 are chosen by sendTaskMessage, and 103 by
     * onText.
     */
    static final int SHOW_ACTIVITY_POPUP = 103;

    static final int SHOW_SEEDING_POPUP = 102;

    static final int SHOW_TASK_POPUP = 101;

    /**
     * Set to true only after the activity popup is shown, and cleared by that popup's dismiss
     * listener. While it is true, handleMessage drops every popup message.
     */
    public boolean popupShowing = false;

    @Override
    public boolean handleMessage(Message msg) {
        if (popupShowing) { //如果存在正在显示的弹窗,后续的弹窗不予显示
            return false;
        }
        // Each case checks obj against its expected model type, so a message with the wrong
        // payload is ignored.
        switch (msg.what) {
            case SHOW_TASK_POPUP:
                if (msg.obj instanceof SeedingTaskModel) {
                    showTaskPopup((SeedingTaskModel) msg.obj);
                }
                break;
            case SHOW_SEEDING_POPUP:
                if (msg.obj instanceof SeedingTaskModel) {
                    showSeedingDialog((SeedingTaskModel) msg.obj);
                }
                break;
            case SHOW_ACTIVITY_POPUP:
                if (msg.obj instanceof ActivityModel) {
                    showActivityOnUi((ActivityModel) msg.obj);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Dismiss listener for the activity popup. The result code is ignored, and clearing the flag
     * lets later messages show again.
     */
    private void resetShowing(int result) {
        popupShowing = false;
    }

    private void showActivityPopup(Activity activity, ActivityModel activityModel) {
        ActivityPopupDialog dialog = new ActivityPopupDialog(activity);
        dialog.bindActivity(activityModel);
        // The listener clears popupShowing, which is set once the dialog is showing.
        dialog.setDismissListener(this::resetShowing);
        dialog.show();
        popupShowing = true;
    }

    public final void showActivityOnUi(final ActivityModel activityModel) {
        final Activity activity = ActivityStack.getCurrentActivity();

        // Nothing is shown when there is no current activity or it is finishing, since a dialog
        // needs a live window.
        if (activity == null || activity.isFinishing()){
            return;
        }

        // When called from handleMessage, this is already the main thread, so runOnUiThread runs
        // the block at once.
        activity.runOnUiThread(() -> {
            showActivityPopup(activity, activityModel);
        });
    }

    public final void showSeedingDialog(final SeedingTaskModel taskModel) {
        final Activity activity = ActivityStack.getCurrentActivity();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The show-once check applies only when the model has a unique key. The preference key
        // combines a fixed prefix, the account phone and the unique key, so each account sees a
        // given keyed dialog at most once.
        if (StringHelper.isNotEmpty(taskModel.getUniqueKey())) {
            final boolean shown = PreferenceUtils.getBoolean("seeding_common_dialog_pref" + ServiceRegistry.getService(AccountService.class).getPhone() + taskModel.getUniqueKey(), false);
            if (shown) {
                return;
            }
        }
        // The flag is stored before the dialog is created, so the dialog counts as shown even if
        // the UI block never runs.
        PreferenceUtils.putBoolean("seeding_common_dialog_pref" + ServiceRegistry.getService(AccountService.class).getPhone() + taskModel.getUniqueKey(), true);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SeedingTaskDialog dialog = new SeedingTaskDialog(activity);
                dialog.bindTask(taskModel);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resetPopupState();
                    }
                });
            }
        });
    }

    private void resetPopupState() {

    }

    /**
     * Picks the message code from the model and queues it: popupType 2 without a reward goes to
     * SHOW_SEEDING_POPUP and showSeedingDialog, and any other case to SHOW_TASK_POPUP and
     * showTaskPopup. A delay below 1, such as the 0 from sendTaskNow, posts at once; otherwise the
     * delay is in milliseconds, so 500 shows the popup half a second later. A null model is
     * ignored.
     */
    public final void sendTaskMessage(SeedingTaskModel taskModel, int delay) {
        if (null == taskModel) return;
        try {
            Message message = Message.obtain();
            message.obj = taskModel;

            if (taskModel.getPopupType() == 2 && !taskModel.isHasReward()) {
                message.what = SHOW_SEEDING_POPUP;
            } else {
                message.what = SHOW_TASK_POPUP;
            }
            if (delay < 1) {
                handler.sendMessage(message);
            } else {
                handler.sendMessageDelayed(message, delay);
            }
        } catch (Throwable t) {

        }

    }

    public final void sendTaskNow(SeedingTaskModel taskModel) {
        sendTaskMessage(taskModel, 0);
    }

    /**
     * Posts the reward claim for the given task ids, and sends nothing for a null context or an
     * empty list. The response body is not parsed; only an error with a non-zero code reaches the
     * user, as a toast of its reason.
     */
    public void receiveReward(Context context, List<String > ids) {
        if (context == null) {
            return;
        }
        if (ListUtils.isEmptyCollection(ids)) {
            return;
        }

        RequestBuilder<String> builder = new RequestBuilder<>();
        builder.setMethod(SeedingCommentLoader.baseUrl).setDomain("/api/task/receiveReward");

        Map<String, Object> body = new HashMap<>();
        body.put("ids", ids);

        builder.setBody(body);
        builder.setParser(new JsonResponseParser<String>() {
            @Override
            public String onSimpleParse(String raw) throws Exception {
                return null;
            }
        });

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onError(int code, String reason, Object extra) {
                if (code != 0) {
                    ToastUtils.showTextToast(reason);
                }
            }

            @Override
            public void onSuccess2(String response) {
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Requests a lottery draw for one task id on behalf of an open SeedingTaskDialog. On error it
     * toasts any non-empty reason and dismisses the dialog. On success, the model parsed from
     * taskPopUp starts the upper image animation, and after a delay it is queued as a new popup
     * and the dialog is dismissed.
     */
    public void drawLottery(String id, SeedingTaskDialog taskDialog) {
        RequestBuilder<SeedingTaskModel> builder = new RequestBuilder<>();
        builder.setMethod(SeedingCommentLoader.baseUrl).setDomain("/api/task/lottery");

        Map<String, Object> body = new HashMap<>();
        body.put("id", id);

        builder.setBody(body);
        builder.setParser(new JsonResponseParser<SeedingTaskModel>() {
            @Override
            public SeedingTaskModel onSimpleParse(String raw) throws Exception {
                SeedingTaskModel model = null;
                try {
                    // A body that is not JSON, or that lacks taskPopUp, gives a null model, and
                    // onSuccess2 returns early on null.
                    JSONObject jsonObject = JSON.parseObject(raw);
                    model = JSON.parseObject(jsonObject.getString("taskPopUp"), SeedingTaskModel.class);
                } catch (Throwable t) {
                }
                return model;
            }
        });

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingTaskModel>() {
            @Override
            public void onError(int code, String reason, Object extra) {
                if (StringHelper.isNotEmpty(reason)) {
                    ToastUtils.showTextToast(reason);
                }
                if (null != taskDialog && taskDialog.isShowing()){
                    taskDialog.dismiss();
                }
            }

            @Override
            public void onSuccess2(SeedingTaskModel model) {
                if (null == model) return;
                if (null == taskDialog) return;
                // Without the dialog or its upper image there is nothing to animate, and in that
                // case the result popup is not queued either.
                if (null == taskDialog.upImage) return;

                // Null when the image has no controller or the controller has no Animatable; the
                // animation step is then skipped.
                final Animatable animatable = taskDialog.upImage.getController() == null ? null : taskDialog.upImage.getController().getAnimatable();
                if (animatable != null) {
                    animatable.start();
                }
                TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        // The result popup is shown about 2.5 seconds after the response: 2000ms
                        // before this runs plus the 500ms message delay, so it comes half a second
                        // after this dialog is dismissed.
                        sendTaskMessage(model, 500);
                        if (null != taskDialog && taskDialog.isShowing()) taskDialog.dismiss();
                    }
                }, null), 2000);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Shows SeedingTaskDialog2 when the task is the first one or carries a reward; any other task
     * only shows its title as a toast.
     */
    public final void showTaskPopup(final SeedingTaskModel taskModel) {

        final Activity activity = ActivityStack.getCurrentActivity();
        if (activity == null || activity.isFinishing()) return;

        if (taskModel.isFirst() || taskModel.isHasReward()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SeedingTaskDialog2 dialog = new SeedingTaskDialog2(activity);
                    dialog.bind(taskModel);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            resetPopupState();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            ToastUtils.showTextToast(taskModel.getTitle());
        }
    }
}
