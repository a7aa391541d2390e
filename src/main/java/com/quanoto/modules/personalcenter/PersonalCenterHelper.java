package com.quanoto.modules.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.dot.PersonalCenterDotHelper;
import com.quanoto.modules.personalcenter.model.PCHeaderViewModel;
import com.quanoto.modules.personalcenter.model.PCInitializationUserInfo;
import com.quanoto.modules.personalcenter.model.PersonalCenterOrderItemModel;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import account.AccountService;
import app.ui.corner.ListItem;
import account.ServiceRegistry;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

/**
 * What the personal-centre pages share about the header entries: the avatar, the follow,
 * footprint and profile jumps (with login first when needed), the real-name hint and the feed
 * tips. A jump is identified by a key, which doubles as the login request code, so the page's
 * onActivityResult hands the key back here and the jump continues after login.
 */
public final class PersonalCenterHelper {

    public static final PersonalCenterHelper INSTANCE = new PersonalCenterHelper();

    /** Preference under which the follow page URL from the header data is kept. */
    public static final String FOLLOW_URL_KEY = "pc_followUrl";

    public static final int JUMP_NONE = 0;
    public static final int JUMP_FOLLOW = 31;
    public static final int JUMP_FOOTPRINT = 32;
    public static final int JUMP_PERSONAL_INFO = 33;

    private static final String FOOTPRINT_URL = "https://m.quanoto.com/goods/footprint.html";
    private static final String PERSONAL_INFO_URL = "https://m.quanoto.com/personal/info.html";
    private static final String SKIP_ACTION_KEY = "com_quanoto_modules_track_skip_action";

    private WeakReference<Fragment> mFragmentRef;

    private PersonalCenterHelper() {
    }

    /** The page currently shown; login callbacks go back to it. */
    public void bindFragment(Fragment fragment) {
        mFragmentRef = new WeakReference<>(fragment);
    }

    public void unbindFragment(Fragment fragment) {
        if (mFragmentRef != null && mFragmentRef.get() == fragment) {
            mFragmentRef = null;
        }
    }

    /** Shows the avatar at url, or the default avatar when there is none. */
    public void loadAvatar(String url, QuanotoImageView avatarView) {
        if (avatarView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageResource(R.drawable.ic_default_avatar);
            return;
        }
        ImageRequest request = new ImageRequest(avatarView, url);
        request.setDefaultImage(R.drawable.ic_default_avatar);
        ImageLoader.load(request);
    }

    /** Keeps the follow page URL; an empty one removes it. */
    public void updateFocusUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            PreferenceUtils.remove3(FOLLOW_URL_KEY);
        } else {
            PreferenceUtils.putString(FOLLOW_URL_KEY, url);
        }
    }

    /**
     * True for a logged-in user with no real-name certification yet, until the settings page marks
     * the certification dot seen (the same per-user flag as there).
     */
    public boolean needNameAuth(PCInitializationUserInfo userInfo) {
        AccountService accountService = ServiceRegistry.get(AccountService.class);
        if (userInfo == null || accountService == null || !accountService.isLogin()) {
            return false;
        }
        String key = "personal_point_red_dot_certification_";
        if (!TextUtils.isEmpty(accountService.getNickName())) {
            key += accountService.getNickName().hashCode();
        }
        if (userInfo.getNameAuthCount() > 0) {
            PreferenceUtils.putBoolean(key, false);
            return false;
        }
        return PreferenceUtils.getBoolean(key, true);
    }

    /**
     * Width for an icon shown at height: from the size written in the image URL, or height times
     * defaultRatio when the URL carries none.
     */
    public int getIconWidth(String url, int height, float defaultRatio) {
        float[] size = StringUtils.parseImageSize(url);
        if (size != null && size.length >= 2 && size[0] > 0 && size[1] > 0) {
            return (int) (height * size[0] / size[1]);
        }
        return (int) (height * defaultRatio);
    }

    /** The jump key of a header entry, JUMP_NONE for other views. */
    public int getJumpKey(View view) {
        if (view == null) {
            return JUMP_NONE;
        }
        int id = view.getId();
        if (id == R.id.iv_follow) {
            return JUMP_FOLLOW;
        } else if (id == R.id.iv_footprint) {
            return JUMP_FOOTPRINT;
        } else if (id == R.id.iv_avatar || id == R.id.account_name) {
            return JUMP_PERSONAL_INFO;
        }
        return JUMP_NONE;
    }

    /** Logs in with the jump key as request code; the page's result goes to handleActivityResult. */
    public void loginAndJump(final Fragment fragment, int jumpKey) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        bindFragment(fragment);
        ServiceRegistry.get(AccountService.class).login(fragment.getContext(), "personal_center_entry", jumpKey,
                (requestCode, resultCode, data) -> fragment.onActivityResult(requestCode, resultCode, data));
    }

    /** A successful login for a jump key continues with that jump. */
    public void handleActivityResult(Activity activity, int requestCode, Map<String, String> properties,
                                     PCInitializationUserInfo userInfo, PCHeaderViewModel header,
                                     PersonalCenterDotHelper dotHelper, View rootView) {
        jump(activity, requestCode, properties, dotHelper);
    }

    /** Opens the page of a header entry for a logged-in user. */
    public void dispatchClick(View view, Activity activity, Map<String, String> properties,
                              PCInitializationUserInfo userInfo, PersonalCenterDotHelper dotHelper) {
        jump(activity, getJumpKey(view), properties, dotHelper);
    }

    private void jump(Activity activity, int jumpKey, Map<String, String> properties, PersonalCenterDotHelper dotHelper) {
        if (activity == null) {
            return;
        }
        RouterBuilder request;
        String position;
        String utPosition;
        switch (jumpKey) {
            case JUMP_FOLLOW:
                String followUrl = PreferenceUtils.getString(FOLLOW_URL_KEY, "");
                if (TextUtils.isEmpty(followUrl)) {
                    return;
                }
                request = Router.from(activity).url(followUrl);
                position = "关注";
                utPosition = "follow";
                break;
            case JUMP_FOOTPRINT:
                request = Router.from(activity).url(FOOTPRINT_URL);
                position = "足迹";
                utPosition = "footprint";
                break;
            case JUMP_PERSONAL_INFO:
                request = Router.from(activity).url(PERSONAL_INFO_URL);
                position = "头像";
                utPosition = "avatar";
                break;
            default:
                return;
        }
        request.putExtra(SKIP_ACTION_KEY, new SkipAction().startBuild()
                .buildZone("个人信息")
                .buildPosition(position)
                .buildUTBlock("personal-information")
                .builderUTPosition(utPosition)
                .buildExtKeys(properties)
                .commit());
        request.start();
        if (dotHelper != null) {
            dotHelper.pageJump("个人信息", position);
        }
    }

    /**
     * After a list row sent an action the page does not handle itself. The rows open their
     * targets and send their own click tracking, so nothing is left to do here.
     */
    public void onHolderAction(Fragment fragment, BaseViewHolder<?> holder, int action, int position,
                               BaseDotBuilder dotBuilder, Map<String, String> properties, PCHeaderViewModel header) {
    }

    /**
     * Copies the header's order counts into the order row of typeList and returns that row, or
     * null when the list has none.
     */
    public PersonalCenterOrderItemModel updateOrderItem(List<ListItem> typeList, PCHeaderViewModel header) {
        if (typeList == null) {
            return null;
        }
        PersonalCenterOrderItemModel orderItem = null;
        for (ListItem item : typeList) {
            if (item instanceof PersonalCenterOrderItemModel) {
                orderItem = (PersonalCenterOrderItemModel) item;
                break;
            }
        }
        if (orderItem != null && header != null) {
            orderItem.setUnpaidNum(header.unpaidNum);
            orderItem.setSendNum(header.sendNum);
            orderItem.setPaidNum(header.paidNum);
            orderItem.setRefundNum(header.refundNum);
            orderItem.setWaitCommentNum(header.waitCommentNum);
            orderItem.setCommentTip(header.commentTip);
        }
        return orderItem;
    }

    /** The bottom feed has nothing (more) to show. */
    public void onLoadEmpty(Context context) {
        if (context != null) {
            ToastUtils.show(context, "没有更多内容了");
        }
    }

    /** The bottom feed request failed. */
    public void onLoadError(Context context, int code, String msg) {
        if (context != null) {
            ToastUtils.show(context, TextUtils.isEmpty(msg) ? "网络异常，请稍后重试" : msg);
        }
    }
}
