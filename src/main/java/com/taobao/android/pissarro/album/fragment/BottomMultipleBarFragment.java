/*
 * Tab bar that switches among three child panels (filter, sticker and edit) inside
 * R.id.fragment_container. A tab tap, or a flag given to setShowFlag, leads to one showOrHide
 * method. That method adds its panel on first use and hides the other two in a single transaction.
 * Each panel reports its hide/show changes back through onHiddenChanged, which keeps the matching
 * tab label selected. setShowFlag may be called before the view exists: the flag is stored, and a
 * message posted from onViewCreated applies it.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.android.pissarro.R;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.edit.fragment.BottomEditPanelFragment;
import com.taobao.taopai.business.image.edit.fragment.BottomPasterFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.FlowUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class BottomMultipleBarFragment extends BaseFragment implements View.OnClickListener, BaseFragment.OnHiddenChangedListener {

    /**
     * Values for mFlag. FLAG_NONE, or any unlisted value, makes the switch message show nothing.
     */
    public static final int FLAG_NONE = -1;
    public static final int FLAG_FILTER = 1;
    public static final int FLAG_STICKER = 2;
    public static final int FLAG_EDIT = 3;

    /**
     * Source-only marker for flag parameters; it declares no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flag {
    }

    private View.OnClickListener mOnCloseClickListener;

    private TextView mTextFilter;
    private TextView mTextSticker;
    private TextView mTextEdit;

    /**
     * The children are created along with this fragment, so the getters never return null and a
     * host can configure the panels before they are shown.
     */
    private BottomFilterFragment mBottomFilterFragment = new BottomFilterFragment();
    private BottomEditPanelFragment mBottomEditPanelFragment = new BottomEditPanelFragment();
    private BottomPasterFragment mBottomPasterFragment = new BottomPasterFragment();

    /**
     * The panel to show when a switch message is handled; FragmentHandler reads it at that time.
     */
    private int mFlag = FLAG_NONE;
    /**
     * Set only after setup has wired the views and listeners; until then setShowFlag only stores
     * the flag.
     */
    private boolean mIsViewCreated = false;
    private Handler mHandler = new FragmentHandler(this);

    /**
     * The config is read once, when this fragment is constructed.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    static {
        ReportUtil.addClassCallTime(1629931134);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-71912634);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        mOnCloseClickListener = listener;
    }

    /**
     * Once the view exists, the switch is posted to the handler rather than run directly, so it
     * happens on a later pass of the handler's looper.
     */
    public void setShowFlag(@Flag int flag) {
        mFlag = flag;
        if (mIsViewCreated) {
            Message msg = Message.obtain();
            msg.what = FragmentHandler.SWITCHOVER_FRAGMENT;
            mHandler.sendMessage(msg);
        }
    }

    public BottomFilterFragment getFilterFragment() {
        return mBottomFilterFragment;
    }

    public BottomEditPanelFragment getEditPanelFragment() {
        return mBottomEditPanelFragment;
    }

    public BottomPasterFragment getPasterFragment() {
        return mBottomPasterFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_multiple_bar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setup runs first so that the tab text views and the hidden-change listeners exist before
        // any panel is shown.
        setup(view);
        mIsViewCreated = true;
        // Posting applies a flag stored before the view existed. The first transaction is deferred
        // until after onViewCreated returns.
        Message msg = Message.obtain();
        msg.what = FragmentHandler.SWITCHOVER_FRAGMENT;
        mHandler.sendMessage(msg);
    }

    private void setup(View view) {
        setupView(view);

        mBottomFilterFragment.setOnHiddenChangedListener(this);
        mBottomEditPanelFragment.setOnHiddenChangedListener(this);
        mBottomPasterFragment.setOnHiddenChangedListener(this);

        // The close listener is handed over only here, so setOnCloseClickListener must be called
        // before this fragment's view is created.
        mBottomFilterFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomEditPanelFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomPasterFragment.setOnCloseClickListener(mOnCloseClickListener);
    }

    private void setupView(View view) {
        final View filterView = view.findViewById(R.id.filter);
        filterView.setOnClickListener(this);
        if (mConfig.isEnableFilter()) {
            filterView.setVisibility(View.VISIBLE);
        }

        View stickerView = view.findViewById(R.id.sticker);
        stickerView.setOnClickListener(this);
        if (mConfig.isEnableSticker()) {
            stickerView.setVisibility(View.VISIBLE);
        }

        final View editView = view.findViewById(R.id.edit);
        editView.setOnClickListener(this);
        // Edit shows in multiple mode with multiple edit available, or in any mode when unity edit
        // is available.
        if (mConfig.isMultiple() && FlowUtils.hasMultipleEdit()) {
            editView.setVisibility(View.VISIBLE);
        } else if (FlowUtils.hasUnityEdit()) {
            editView.setVisibility(View.VISIBLE);
        }

        mTextFilter = (TextView) view.findViewById(R.id.text_filter);
        mTextSticker = (TextView) view.findViewById(R.id.text_sticker);
        mTextEdit = (TextView) view.findViewById(R.id.text_edit);
    }


    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        int id = v.getId();
        String bizcode = "bizid=" + Pissarro.instance().getConfig().getBizCode();
        if (id == R.id.filter) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", bizcode);

            showOrHideFilterFragment();
        } else if (id == R.id.sticker) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", bizcode);

            showOrHideStickerFragment();
        } else if (id == R.id.edit) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", bizcode);

            showOrHideEditPanelFragment();
        }
    }

    /**
     * When the filter panel is already visible, nothing is queued and an empty transaction is
     * committed, so a repeat tap keeps it shown.
     */
    public void showOrHideFilterFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!mBottomFilterFragment.isVisible()) {
            if (!mBottomFilterFragment.isAdded()) {
                // Added only once; later calls show or hide the same instance.
                transaction.add(R.id.fragment_container, mBottomFilterFragment);
            }
            transaction.hide(mBottomEditPanelFragment)
                    .hide(mBottomPasterFragment)
                    .show(mBottomFilterFragment);
        }
        // commitAllowingStateLoss lets this run after the activity has saved its state, though
        // such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void showOrHideStickerFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!mBottomPasterFragment.isVisible()) {
            if (!mBottomPasterFragment.isAdded()) {
                transaction.add(R.id.fragment_container, mBottomPasterFragment);
            }
            transaction.hide(mBottomFilterFragment)
                    .hide(mBottomEditPanelFragment)
                    .show(mBottomPasterFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void showOrHideEditPanelFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!mBottomEditPanelFragment.isVisible()) {
            if (!mBottomEditPanelFragment.isAdded()) {
                transaction.add(R.id.fragment_container, mBottomEditPanelFragment);
            }
            transaction.hide(mBottomFilterFragment)
                    .hide(mBottomPasterFragment)
                    .show(mBottomEditPanelFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each child fires this through BaseFragment's hidden listener. The tab for a shown panel
     * becomes selected, and the tabs for hidden ones are deselected.
     */
    @Override
    public void onHiddenChanged(Fragment fragment, boolean hidden) {
        if (fragment == mBottomFilterFragment) {
            mTextFilter.setSelected(!hidden);
        } else if (fragment == mBottomEditPanelFragment) {
            mTextEdit.setSelected(!hidden);
        } else if (fragment == mBottomPasterFragment) {
            mTextSticker.setSelected(!hidden);
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment reachable.
     */
    public static class FragmentHandler extends Handler {

        public static final int SWITCHOVER_FRAGMENT = 100;

        private WeakReference<BottomMultipleBarFragment> mFragment;

        static {
            ReportUtil.addClassCallTime(-601306988);
        }

        public FragmentHandler(BottomMultipleBarFragment fragment) {
            mFragment = new WeakReference<BottomMultipleBarFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BottomMultipleBarFragment fragment = mFragment.get();
            // Messages that arrive after the fragment has been collected are dropped.
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case SWITCHOVER_FRAGMENT:
                    // mFlag is read when the message is handled, so several quick setShowFlag
                    // calls each switch to the latest flag, not to the values they set.
                    switch (fragment.mFlag) {
                        case FLAG_FILTER:
                            fragment.showOrHideFilterFragment();
                            break;
                        case FLAG_STICKER:
                            fragment.showOrHideStickerFragment();
                            break;
                        case FLAG_EDIT:
                            fragment.showOrHideEditPanelFragment();
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }
}
