/*
 * Toggles an item's like state on the server and keeps its like button and other copies of the
 * item in step. vote and praiseUnchecked use the button's tag as an in-flight flag and send the
 * item's status through SeedingUserRepository. On failure they flip the status back with
 * toggleVote. On success postPraiseEvent broadcasts the id and status on EventBus, and
 * syncPraiseStatus applies them to matching adapter items. The button's context must be a
 * BaseActivity, because each request's callback wrapper is built from it.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.weex.event.WeexMessage;

import app.seeding3.RuleDialogHelper;
import app.seeding3.SeedingUserRepository;
import app.seeding3.Votable;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;

import de.greenrobot.event.EventBus;

public class PraiseHelper {

    /**
     * Checks network and login first. It then flips the item locally before the request, so the
     * button updates at once and the request carries the flipped status. A second tap while a
     * request is pending only shows a toast.
     */
    public static void vote(TextView praiseView, Votable item, PraiseCallback callback) {
        if (!checkLogin(praiseView)) {
            return;
        }

        if (praiseView.getTag() != null && (boolean) praiseView.getTag()) {
            ToastUtils.showTextToast(StringHelper.getStringRes(R.string.praise_helper_text_2));
            return;
        }

        praiseView.setTag(true);
        toggleVote(item, praiseView);
        if (callback != null) {
            callback.onPraising(item.getVoteStatus());
        }
        SeedingUserRepository.likeDiscussion(new CallbackHolder.SafeCallback<Object>(new CallbackHolder.JsonCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                postPraiseEvent(item);
                praiseView.setTag(false);
                if (callback != null) {
                    callback.onPraised(item.getVoteStatus());
                }
            }

            @Override
            public void onJsonFail(int code, String msg, JSONObject data) {
                praiseView.setTag(false);
                // Undoes the early flip so count and status match the server again, before
                // reporting the restored status.
                toggleVote(item, praiseView);
                if (callback != null) {
                    callback.onPraiseFailed(item.getVoteStatus());
                }

                RuleDialogHelper.getInstance().showRuleDialog(praiseView.getContext(), msg, data);
            }

            @Override
            public void onFail(int code, String msg) {
                praiseView.setTag(false);
                toggleVote(item, praiseView);
                if (callback != null) {
                    callback.onPraiseFailed(item.getVoteStatus());
                }

                ToastUtils.showTextToast(msg);
            }
        }, ((BaseActivity) praiseView.getContext())), item.getId(), item.getVoteStatus());
    }

    /**
     * Sends the item's status as it stands. It skips the login check, does not flip the status
     * first and does not call onPraising. A tap while busy is ignored without a message.
     */
    public static void praiseUnchecked(TextView praiseView, Votable item, PraiseCallback callback) {
        if (praiseView.getTag() != null && (boolean) praiseView.getTag()) {
            return;
        }

        praiseView.setTag(true);
        SeedingUserRepository.likeDiscussion(new CallbackHolder.SafeCallback<Object>(new CallbackHolder.JsonCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                postPraiseEvent(item);
                praiseView.setTag(false);
                if (callback != null) {
                    callback.onPraised(item.getVoteStatus());
                }
            }

            @Override
            public void onJsonFail(int code, String msg, JSONObject data) {
                praiseView.setTag(false);
                toggleVote(item, praiseView);
                if (callback != null) {
                    callback.onPraiseFailed(item.getVoteStatus());
                }

                RuleDialogHelper.getInstance().showRuleDialog(praiseView.getContext(), msg, data);
            }

            @Override
            public void onFail(int code, String msg) {
                praiseView.setTag(false);
                toggleVote(item, praiseView);
                if (callback != null) {
                    callback.onPraiseFailed(item.getVoteStatus());
                }

                ToastUtils.showTextToast(msg);
            }
        }, ((BaseActivity) praiseView.getContext())), item.getId(), item.getVoteStatus());
    }

    /**
     * A status of 1 becomes 0 and the count drops by one. Any other status becomes 1 and the count
     * rises by one, so status 0 with 5 likes turns into status 1 with 6. The button is redrawn
     * afterwards.
     */
    public static void toggleVote(Votable item, TextView praiseView) {
        if (item.getVoteStatus() == 1) {
            item.setFavorNum(item.getFavorNum() - 1);
            item.setVoteStatus(0);
        } else {
            item.setFavorNum(item.getFavorNum() + 1);
            item.setVoteStatus(1);
        }

        refreshPraiseView(item, praiseView);
    }

    /**
     * Returns true only when online and logged in. Offline, it shows a toast. Logged out, it
     * starts the account flow with request code 0, whose result goes to onLoginResult.
     */
    public static boolean checkLogin(View view) {
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showTextToast(view.getContext().getString(R.string.praise_helper_text_1));
        } else {
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                return true;
            } else {
                ServiceRegistry.getService(AccountService.class).startAccountAction(view.getContext(), null, 0, (requestCode, resultCode, data) -> onLoginResult(view, requestCode, resultCode, data));
            }
        }

        return false;
    }

    /**
     * A result code of -1 (Activity.RESULT_OK) for request 0 replays the click on the view, so the
     * action that needed login runs again after signing in.
     */
    public static void onLoginResult(View view, int requestCode, int resultCode, Intent data) {
        if (-1 == resultCode) {
            if (requestCode == 0) {
                view.performClick();
            }
        }
    }

    public static void postPraiseEvent(Votable item) {
        WeexMessage message = new WeexMessage();
        // syncPraiseStatus accepts only messages with this same code.
        message.mWhat = 300002;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", item.getId());
        jsonObject.put("praiseStatus", item.getVoteStatus());
        message.mObj = jsonObject;
        EventBus.getDefault().post(message);
    }

    /**
     * Marks the button selected when the status is 1. It shows the short-formatted count, or the
     * praise_helper_text_3 string when the count is zero or below.
     */
    public static void refreshPraiseView(Votable topic, TextView praiseView) {
        praiseView.setSelected(topic.getVoteStatus() == 1);
        String leftStr = topic.getFavorNum() <= 0 ? StringHelper.getStringRes(R.string.praise_helper_text_3)
                : StringHelper.formatNumberShort(topic.getFavorNum());
        praiseView.setText(leftStr);
    }

    /**
     * Copies the status from a like event onto every adapter item with the same id that implements
     * Votable; favor counts are left as they are. Returns early on an empty adapter or an event
     * without a parsable object. Calls onRefresh once whenever the code matches, even if no item
     * matched.
     */
    public static void syncPraiseStatus(WeexMessage event, BaseRvAdapter adapter,
                                        PraiseRefreshListener listener) {
        if (ListUtils.isEmptyCollection(adapter.getItems())) {
            return;
        }

        if (event == null || event.mObj == null || JSON.parse(event.mObj.toString()) == null) {
            return;
        }

        if (event.mWhat == 300002) {
            JSONObject jsonObject = (JSONObject) JSON.parse(event.mObj.toString());
            String id = StringHelper.objectToString(jsonObject.getString("id"));
            int status = jsonObject.getInteger("praiseStatus");
            for (BaseItem item : adapter.getItems()) {
                if (null != id && id.equals(item.getItemId())) {
                    if (item instanceof Votable) {
                        Votable voteItem = ((Votable) item);
                        voteItem.setVoteStatus(status);
                    }
                }
            }

            listener.onRefresh();
        }
    }

    /**
     * Stages of a like request: onPraising (only from vote), then onPraised or onPraiseFailed,
     * each with the item's status at that point.
     */
    public interface PraiseCallback {
        void onPraising(int status);

        void onPraised(int status);

        void onPraiseFailed(int status);
    }

    public interface PraiseRefreshListener {
        void onRefresh();
    }

}
