/*
 * Runs the bottom bar of the multi-image editor: filter, sticker and edit tabs, each of which
 * shows its own panel fragment in a shared container and hides the other two. The three panels are
 * created along with this fragment. They get this fragment's arguments (filter and sticker panels)
 * and its close listener, and report hidden changes back so the matching tab is marked selected.
 * setShowFlag asks for a panel to be opened; the request is carried out through FragmentHandler,
 * either at once or when onViewCreated posts its message. For the onion business type, each switch
 * also sets the bar's height from a dimension resource.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanoto.R;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.FlowUtils;
import com.taobao.taopai.business.util.TPUTUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Map;

import res.ResourceUtils;

public class BottomMultipleBarFragment extends BaseFragment implements View.OnClickListener,
        BaseFragment.OnHiddenChangedListener {
    public static final String TAG_ADD_NAME = BottomMultipleBarFragment.class.getName();

    /**
     * Source-only marker for setShowFlag's argument; the handler acts on 1 (filter), 2 (sticker)
     * and 3 (edit panel) and ignores anything else.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {
    }

    /**
     * The same three panel instances are reused for every show and hide, and hosts reach them
     * through the getters at the end.
     */
    private BottomFilterFragment mBottomFilterFragment = new BottomFilterFragment();
    private BottomEditPanelFragment mBottomEditPanelFragment = new BottomEditPanelFragment();
    private BottomPasterFragment mBottomPasterFragment = new BottomPasterFragment();
    private TextView mTextFilter;
    private TextView mTextSticker;
    private TextView mTextEdit;
    private LinearLayout mMultiplelayout;
    private View.OnClickListener mOnCloseClickListener;
    /**
     * -1 means no panel was requested; the handler's default branch then does nothing.
     */
    private int mFlag = -1;
    private boolean mIsViewCreated = false;
    /**
     * Message 100 sent to this handler opens whichever panel mFlag names.
     */
    private Handler mHandler = new FragmentHandler(this);
    private Config mConfig = Pissarro.instance().getConfig();
    private DrabelorParams params;

    @SuppressLint("CommitTransaction")
    private FragmentTransaction getTransaction() {
        if (getActivity() != null) {
            return getActivity().getSupportFragmentManager().beginTransaction();
        }
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissaro_drabelor_frag_multiple_bar;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pissaro_drabelor_param entry must be in the arguments, since setupView and every
        // show method read it.
        params = (DrabelorParams)getArguments().getSerializable("pissaro_drabelor_param");
        setup(view);
        //设置创建Fragment完成Flag
        mIsViewCreated = true;
        // The message is sent on every view creation; it opens a panel only if setShowFlag stored
        // 1, 2 or 3 earlier.
        Message message = Message.obtain();
        message.what = 100;
        mHandler.sendMessage(message);
    }

    private void setup(View view) {
        setupView(view);
        mBottomFilterFragment.setOnHiddenChangedListener(this);
        mBottomEditPanelFragment.setOnHiddenChangedListener(this);
        mBottomPasterFragment.setOnHiddenChangedListener(this);
        // The panels receive this fragment's arguments, including the pissaro_drabelor_param entry.
        mBottomFilterFragment.setArguments(getArguments());
        mBottomPasterFragment.setArguments(getArguments());


        // The close listener is copied now, so setOnCloseClickListener must be called before this
        // view is created for the panels to get it.
        mBottomFilterFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomEditPanelFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomPasterFragment.setOnCloseClickListener(mOnCloseClickListener);
    }

    /**
     * view标签初始化
     *
     * @param view contentView
     */
    private void setupView(View view) {
        View filter = view.findViewById(R.id.pissaro_drabelor_action_bar_filter);
        filter.setOnClickListener(this);
        if (mConfig.isEnableFilter()) {
            filter.setVisibility(View.VISIBLE);
        }

        View sticker = view.findViewById(R.id.pissaro_drabelor_action_sticker);
        sticker.setOnClickListener(this);
        if (mConfig.isEnableSticker()) {
            sticker.setVisibility(View.VISIBLE);
        }

        View editPanel = view.findViewById(R.id.pissaro_drabelor_action_edit);
        editPanel.setOnClickListener(this);
        mMultiplelayout = (LinearLayout)view.findViewById(R.id.multipleLayout);
        if(params.isOnionBizType()){
            mMultiplelayout.setBackground(ResourceUtils.getDrawable(getContext(),R.drawable.onn_album_multi_bottom_layout_bg));
        }
        // The edit tab needs edit enabled plus either multiple mode with a multiple-edit flow or,
        // failing that, a unity-edit flow; for example, multiple mode without a multiple-edit flow
        // still shows the tab if a unity-edit flow exists.
        if (mConfig.isEnableEdit()) {
            if (mConfig.isMultiple() && FlowUtils.hasMultipleEdit()) {
                editPanel.setVisibility(View.VISIBLE);
            } else if (FlowUtils.hasUnityEdit()) {
                editPanel.setVisibility(View.VISIBLE);
            }
        }

        mTextFilter = (TextView)view.findViewById(R.id.tv_filter);
        mTextSticker = (TextView)view.findViewById(R.id.tv_sticker);
        mTextEdit = (TextView)view.findViewById(R.id.tv_edit);
    }

    @Override
    public void onClick(View v) {
        // This local map shadows the DrabelorParams field of the same name for the rest of the
        // method.
        Map<String, String> params = new ArrayMap<>();
        params.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        params.put("biz_type", Pissarro.instance().getConfig().getBizType());
        switch (v.getId()) {
        case R.id.pissaro_drabelor_action_bar_filter:
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", TPUTUtil.map2UtParamString(params));
            showOrHideFilterFragment();
            break;
        case R.id.pissaro_drabelor_action_sticker:
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", TPUTUtil.map2UtParamString(params));
            showOrHideStickerFragment();
            break;
        case R.id.pissaro_drabelor_action_edit:
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", TPUTUtil.map2UtParamString(params));
            showOrHideEditPanelFragment();
            break;
        default:
            break;
        }
    }

    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        mOnCloseClickListener = onClickListener;
    }

    @Override
    public void onHiddenChanged(Fragment fragment, boolean hide) {
        // Panels are matched by identity with the three owned instances, and a tab is selected
        // exactly while its panel is not hidden.
        if (fragment == mBottomFilterFragment) {
            mTextFilter.setSelected(!hide);
        } else if (fragment == mBottomEditPanelFragment) {
            mTextEdit.setSelected(!hide);
        } else if (fragment == mBottomPasterFragment) {
            mTextSticker.setSelected(!hide);
        }
    }

    public static class FragmentHandler extends Handler {
        private WeakReference<BottomMultipleBarFragment> mFragment;

        public FragmentHandler(BottomMultipleBarFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment is held weakly, so a message that arrives after it has been collected
            // is dropped.
            BottomMultipleBarFragment multipleBarFragment = mFragment.get();
            if (multipleBarFragment == null) {
                return;
            }
            if (msg.what == 100) {
                switch (multipleBarFragment.mFlag) {
                case 1:
                    multipleBarFragment.showOrHideFilterFragment();
                    break;
                case 2:
                    multipleBarFragment.showOrHideStickerFragment();
                    break;
                case 3:
                    multipleBarFragment.showOrHideEditPanelFragment();
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * setShowFlag(2) before the view exists only stores the flag, and the message from
     * onViewCreated later opens the sticker panel; after creation it sends the message right away.
     */
    public void setShowFlag(@Flag int flag) {
        mFlag = flag;
        //判断是否已经创建View,如果没有创建则延迟调用
        if (mIsViewCreated) {
            Message message = Message.obtain();
            message.what = 100;
            mHandler.sendMessage(message);
        }
    }

    public void showOrHideFilterFragment() {
        // The bar height is changed before the activity check, so it still applies when no
        // transaction can be made.
        if(params.isOnionBizType()){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mMultiplelayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.oe);
            mMultiplelayout.setLayoutParams(layoutParams);
        }
        FragmentTransaction tr = getTransaction();
        if (tr == null) {
            return;
        }
        // Despite the name, this never hides the filter panel: if it is already visible, an empty
        // transaction is committed and it stays shown.
        if (!mBottomFilterFragment.isVisible()) {
            // The panel is added only if it is neither added nor already registered under its tag
            // in the activity's fragment manager.
            if (!mBottomFilterFragment.isAdded()
                    && getActivity().getSupportFragmentManager()
                    .findFragmentByTag(BottomFilterFragment.TAG_ADD_NAME) == null) {
                tr.add(R.id.pissaro_drabelor_action_containter, mBottomFilterFragment, BottomFilterFragment.TAG_ADD_NAME);
            }
            tr.hide(mBottomEditPanelFragment).hide(mBottomPasterFragment).show(mBottomFilterFragment);
        }
        // commitAllowingStateLoss commits even after the activity has saved its state, at the cost
        // that the change may not survive a restore.
        tr.commitAllowingStateLoss();
    }

    private void showOrHideStickerFragment() {
        if(params.isOnionBizType()){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mMultiplelayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.of);
            mMultiplelayout.setLayoutParams(layoutParams);
        }
        FragmentTransaction tr = getTransaction();
        if (tr == null) {
            return;
        }
        // Same show-only pattern as the filter panel, with the sticker panel as the one shown.
        if (!mBottomPasterFragment.isVisible()) {
            if (!mBottomPasterFragment.isAdded()
                    && getActivity().getSupportFragmentManager()
                    .findFragmentByTag(BottomPasterFragment.TAG_ADD_NAME) == null) {
                tr.add(R.id.pissaro_drabelor_action_containter, mBottomPasterFragment, BottomPasterFragment.TAG_ADD_NAME);
            }
            tr.hide(mBottomFilterFragment).hide(mBottomEditPanelFragment).show(mBottomPasterFragment);
        }
        tr.commitAllowingStateLoss();
    }

    private void showOrHideEditPanelFragment() {
        if(params.isOnionBizType()){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mMultiplelayout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.oe);
            mMultiplelayout.setLayoutParams(layoutParams);
        }
        FragmentTransaction tr = getTransaction();
        if (tr == null) {
            return;
        }
        // Same show-only pattern, with the edit panel as the one shown.
        if (!mBottomEditPanelFragment.isVisible()) {
            if (!mBottomEditPanelFragment.isAdded()
                    && getActivity().getSupportFragmentManager()
                    .findFragmentByTag(BottomEditPanelFragment.TAG_ADD_NAME) == null) {
                tr.add(R.id.pissaro_drabelor_action_containter, mBottomEditPanelFragment, BottomEditPanelFragment.TAG_ADD_NAME);
            }
            tr.hide(mBottomFilterFragment).hide(mBottomPasterFragment).show(mBottomEditPanelFragment);
        }
        tr.commitAllowingStateLoss();
    }

    /**
     * Returns the instance created with this fragment, so hosts can set listeners on it before it
     * is ever shown.
     */
    public BottomFilterFragment getFilterFragment() {
        return mBottomFilterFragment;
    }

    public BottomEditPanelFragment getEditPanelFragment() {
        return mBottomEditPanelFragment;
    }

    public BottomPasterFragment getPasterFragment() {
        return mBottomPasterFragment;
    }
}
