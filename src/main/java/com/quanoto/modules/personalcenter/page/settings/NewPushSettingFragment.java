/*
 * Shows the push-notification settings as a list and saves the user's on/off changes. On the first
 * onCreateView it finds the views, shows loading, builds a MultiTypeAdapter for title and content
 * holders and fetches the settings. The adapter's first row is always an EmptyPushItem, followed
 * by the fetched models. Toggle messages reach PushSettingHandler, which asks for confirmation
 * before an enabled item is turned off and then calls updatePushInfo. A Runnable can also arrive
 * over EventBus, inside a Pair keyed by PushContentHolder's simple name; it is kept and run once
 * at the next onResume.
 */
package com.quanoto.modules.personalcenter.page.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper;
import com.quanoto.modules.brick.component.BaseEventFragment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.holder.PushContentHolder;
import com.quanoto.modules.personalcenter.holder.PushTitleHolder;
import com.quanoto.modules.setting.model.PushContentModel;
import com.quanoto.personalcenter.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import androidx.core.util.Pair;

import com.quanoto.base.handler.BaseWeakHandler;
import app.notify.NotificationHelper;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import common.app.modules.setting.manager.RequestExecutor;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.component.RequestCallbacks;
import app.lib.module.push.model.EmptyPushItem;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 推送设置
 */
public class NewPushSettingFragment extends BaseEventFragment implements LoadingView.NetWrongRefreshListener {

    private RecyclerView mRecyclerView;
    public LoadingView mLoadingView;
    private View mRootView;
    public MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Models from the last successful fetch, without the leading EmptyPushItem; null until then,
     * and while it is null or empty updatePushInfo does nothing.
     */
    public List<PushContentModel> mPushContentModels;

    /**
     * One-shot action set by onEventMainThread and cleared after it runs in onResume; a second
     * event before the next resume replaces the first.
     */
    private Runnable onResume = null;

    static {
        ReportUtil.addClassCallTime(-3681611);
        ReportUtil.addClassCallTime(-1032179276);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Used both for the first load and for retry through onReloading; each success replaces
        // the adapter items and mPushContentModels.
        RequestExecutor.fetchPushSettings(new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<List<PushContentModel>>() {
            @Override
            public void onSuccess(List<PushContentModel> pushContentModels) {
                mLoadingView.setVisibility(View.GONE);
                mPushContentModels = pushContentModels;
                // Copy first so the EmptyPushItem added at index 0 stays out of
                // mPushContentModels, which is later sent whole; with 3 models the adapter gets 4
                // items, the empty item first.
                List items = new ArrayList<>(pushContentModels);
                items.add(0, new EmptyPushItem());
                mMultiTypeAdapter.setItems(items);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // On failure the list shows only the EmptyPushItem, mPushContentModels keeps any
                // earlier value, and the loading view switches to its no-network state, whose
                // refresh comes back through onReloading.
                List items = new ArrayList<>();
                items.add(new EmptyPushItem());
                mMultiTypeAdapter.setItems(items);
                mLoadingView.noNetworkShow();
            }
        }, this));
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Depends on initView having already set mLoadingView and mRecyclerView.
        mLoadingView.loadingShow();
        final HolderTypeRegistry pushSettingRegistry = new HolderTypeRegistry();
        pushSettingRegistry.register(PushTitleHolder.class);
        pushSettingRegistry.register(PushContentHolder.class);

        mMultiTypeAdapter = new MultiTypeAdapter(pushSettingRegistry);
        mMultiTypeAdapter.setItemListener(this);
        // The adapter is given the handler whose onHandleMessage acts on R.id.push_switch
        // messages.
        mMultiTypeAdapter.setHandler(new PushSettingHandler(this));

        mRecyclerView.setAdapter(mMultiTypeAdapter);
        // Fetch only after the adapter exists, because both callbacks call setItems on it.
        getData();
    }

    /**
     * 绑定监听事件
     */
    public void initListener() {
        mLoadingView.setOnNetWrongRefreshListener(this);
    }

    /**
     * 初始化view
     */
    public void initView() {
        mTitleLayout = mRootView.findViewById(R.id.title_layout);
        mRecyclerView = mRootView.findViewById(R.id.push_recycler_view);
        mLoadingView = mRootView.findViewById(R.id.loading_view);
        // Without a layout manager the RecyclerView would lay out no rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext()));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // view is rebuilt.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused; on later calls it is removed from its old
        // parent, since Android refuses to add a view that already has a parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_push_settings, container, false);
            initView();
            initData();
            initListener();
        } else {
            ViewParent rootParent = mRootView.getParent();
            if (rootParent != null) {
                if (rootParent instanceof ViewGroup) {
                    ((ViewGroup) rootParent).removeView(mRootView);
                }
            }
        }
        return mRootView;
    }

    @Override
    public String getStatisticPageType() {
        return "pushMsgSettingsPage";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted Message; only a Pair whose first
     * element is the simple name of PushContentHolder is kept, and its second element must be a
     * Runnable or the cast throws ClassCastException.
     */
    public void onEventMainThread(Message msg) {
        if (msg != null && msg.obj != null) {
            if (msg.obj instanceof Pair) {
                if (((Pair) msg.obj).first != null) {
                    if (((((Pair) msg.obj).first) instanceof String) && TextUtils.equals((String) ((Pair) msg.obj).first, PushContentHolder.class.getSimpleName())) {
                        onResume = (Runnable) ((Pair) msg.obj).second;
                    }
                }
            }
        }
    }

    @Override
    public void onReloading() {
        // Fetches again without calling loadingShow.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on each resume so the switches match the current model values; the
        // pending action then runs once and is cleared so it does not repeat.
        mMultiTypeAdapter.notifyDataSetChanged();
        if (onResume != null) {
            onResume.run();
            onResume = null;
        }
    }

    /**
     * Flips hasOpen before the request and sends the whole mPushContentModels list. Example: an
     * item open before the call is set to false; if success returns false it goes back to true; if
     * it returns true or null it stays false; on failure a toast shows errMsg and it goes back to
     * true.
     */
    public void updatePushInfo(final PushContentModel pushInfo) {
        if (pushInfo != null && !CollectionUtils.isEmpty(mPushContentModels)) {
            pushInfo.setHasOpen(!pushInfo.isHasOpen());
            RequestCallbacks.LifefulRequestCallback1<Boolean> callback = new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // Null counts as success, so the optimistic change is kept.
                    if (aBoolean != null && !aBoolean) {
                        pushInfo.setHasOpen(!pushInfo.isHasOpen());
                    }
                    mMultiTypeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ToastUtils.show(errMsg);
                    pushInfo.setHasOpen(!pushInfo.isHasOpen());
                    mMultiTypeAdapter.notifyDataSetChanged();
                }
            }, this);
            RequestExecutor.updatePushSettings(mPushContentModels, callback);
        }
    }

    /**
     * Turns switch messages into confirmation dialogs and calls to updatePushInfo on the fragment
     * returned by get().
     */
    public static class PushSettingHandler extends BaseWeakHandler<NewPushSettingFragment> {

        static {
            ReportUtil.addClassCallTime(-1418791564);
        }

        public PushSettingHandler(@NonNull NewPushSettingFragment mNewPushSettingFragment) {
            super(mNewPushSettingFragment);
        }

        @Override
        public void onHandleMessage(final Message msg) {
            final NewPushSettingFragment fragment = get();
            // Only R.id.push_switch is handled, and msg.obj must be a PushContentModel or null.
            if (msg.what == R.id.push_switch) {
                final PushContentModel pushContentModel = (PushContentModel) msg.obj;
                final Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        fragment.updatePushInfo(pushContentModel);
                    }
                };
                // A dialog appears only when an open item is being switched off. Switching on, or
                // a null model, runs the action at once, and updatePushInfo(null) does nothing.
                if (pushContentModel != null && pushContentModel.isHasOpen()) {
                    // Category "6" uses the type2 image. Category "1" uses the type1 image. Any
                    // other category goes to confirmDisable, which also uses the type1 image but
                    // passes the item's own catId.
                    if (TextUtils.equals(pushContentModel.getCatId(), "6")) {
                        // Only confirm changes the setting; the link and cancel actions do nothing
                        // here.
                        showConfirmDialog(R.drawable.confirmdialog_type2, "6", action, new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else if (TextUtils.equals(pushContentModel.getCatId(), "1")) {
                        showConfirmDialog(R.drawable.confirmdialog_type1, "1", action, new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        confirmDisable(pushContentModel, fragment);
                    }
                } else {
                    action.run();
                }
            }
        }

        /**
         * catId must not be null, because showConfirmDialog switches on it and a switch on a null
         * String throws NullPointerException.
         */
        public final void confirmDisable(final PushContentModel pushContentModel, final NewPushSettingFragment fragment) {
            final Runnable action = () -> fragment.updatePushInfo(pushContentModel);
            showConfirmDialog(R.drawable.confirmdialog_type1, pushContentModel.getCatId(), () -> action.run(), () -> {
            }, () -> {
            });
        }

        /**
         * Builds a dialog with an image and a styled message chosen by catId. "1" gets the
         * promotion text. "2", "3", "4" and "6" get the followed-goods text. Any other id leaves
         * the message empty. Confirm and cancel each run their action and then dismiss. A
         * dismissal that does not come from these buttons or the link runs none of the actions.
         */
        public final void showConfirmDialog(int resId, String catId, Runnable confirmAction, Runnable linkAction, Runnable cancelAction) {
            final Dialog dialog = new Dialog(get().getContext(), R.style.CommonDialog);
            SpannableStringBuilder uiContent = new SpannableStringBuilder("");
            switch (catId) {
                case "1": {
                    uiContent = new SpannableStringBuilder("该消息是促销、品质优选等活动信息，我们努力将");
                    // The offset is taken before the append, so the bold span covers exactly the
                    // appended phrase.
                    final int start = uiContent.length();
                    uiContent.append("最大的折扣");
                    uiContent.setSpan(new StyleSpan(Typeface.BOLD), start, uiContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    uiContent.append("分享给您～\n");
                    uiContent.append("如觉得打扰，可前往");
                    final int linkStart = uiContent.length();
                    uiContent.append("关闭消息提示音！");
                    // The link opens the system notification settings, runs linkAction and
                    // dismisses; the setting itself is not changed.
                    uiContent.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            NotificationHelper.openNotificationSettings(get().getContext());
                            linkAction.run();
                            dialog.dismiss();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // super.updateDrawState is not called, so the link gets only this
                            // color, with no underline or default link color.
                            ds.setColor(0xFF57A9EC);
                        }
                    }, linkStart, uiContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                case "6":
                case "2":
                case "3":
                case "4": {
                    uiContent = new SpannableStringBuilder("该消息仅推送");
                    // The prefix is 6 characters and the bold phrase is 6 more, so the bold span
                    // is [6, 12).
                    final int start = uiContent.length();
                    uiContent.append("您关注的商品");
                    uiContent.setSpan(new StyleSpan(Typeface.BOLD), start, uiContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    uiContent.append("的相关消息，如购物车商品降价、参与限时购、直降等活动～\n");
                    uiContent.append("如觉得打扰，可前往");
                    final int linkStart = uiContent.length();
                    uiContent.append("关闭消息提示音！");
                    uiContent.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            NotificationHelper.openNotificationSettings(get().getContext());
                            linkAction.run();
                            dialog.dismiss();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(0xFF57A9EC);
                        }
                    }, linkStart, uiContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                default:
                    break;
            }

            // The view is inflated with a null root and then becomes the dialog's content through
            // setContentView.
            final View confirmDialogView = LayoutInflater.from(get().getContext()).inflate(R.layout.activity_confirm_dialog, null);
            ((QuanotoImageView) confirmDialogView.findViewById(R.id.img)).setImageResource(resId);
            ((TextView) confirmDialogView.findViewById(com.quanoto.R.id.content)).setText(uiContent);
            ((TextView) confirmDialogView.findViewById(com.quanoto.R.id.content)).setMovementMethod(LinkMovementMethod.getInstance());
            confirmDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelAction.run();
                    dialog.dismiss();
                }
            });
            confirmDialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAction.run();
                    dialog.dismiss();
                }
            });

            dialog.setContentView(confirmDialogView);
            dialog.show();
        }
    }
}
