/*
 * Shows one of three inflated layouts inside this FrameLayout, chosen by State: an initial hint
 * with the sticker count, an edit panel with brand and goods fields plus cancel and confirm
 * buttons, or a drag-to-delete hint. Editing works on a clone held in mCurrentEditItem, while
 * mOriginEditItem points at the matching entry of the shared mStickerItems list, or is null for a
 * new sticker. The brand, goods and select buttons launch SearchStickerInfoActivity with request
 * code 1000, and the results come back through onActivityResult. Those results are written into
 * the clone, which then refreshes both this panel and StickerQuanotoView. Confirm writes the clone
 * back into the list and cancel discards it. Callers should call setStickerItem with both
 * arguments before setCurrentEditItem, because the clone is only built once the list is set and
 * the click handlers dereference both the clone and mStickerQuanotoView.
 */
package com.quanoto.modules.seeding.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.seeding.sticker.PictureStickerActivity;
import com.quanoto.modules.seeding.sticker.SearchStickerInfoActivity;
import com.quanoto.modules.seeding.sticker.model.PictureStickerItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.base.util.StringUtils;
import app.dialog.DialogFactory;
import dialog.callback.OnDialogButtonPositionListener;

import java.util.List;

/**
 * Implements ActivityResultCallback so that results for request code 1000 reach onActivityResult,
 * and View.OnClickListener so that one onClick serves every button in the edit layout.
 */
public class StickerOperatorView extends FrameLayout implements View.OnClickListener, ActivityResultCallback {
    /**
     * The caller's list, shared rather than copied. Saving adds to it or removes from it, and its
     * size drives the count and the limit of 20 shown in the initial layout.
     */
    private List<PictureStickerItem> mStickerItems;
    private View mOperatorView;
    private TextView mBrandNameView;
    private View mGoodsClearIconView;
    private TextView mGoodsNameView;
    private View mTextViewSelectFromGoodsContainer;
    private View mSureBtn;
    private View mCancelBtn;
    private TextView mInitialTextView;
    private View mInitialView;
    private TextView mRemovelStickerTextView;
    private View mRemovelStickerView;
    private ImageView mInitialIcon;
    private View mBrandClearIconView;
    /**
     * The working copy being edited: a clone of the selected item, or a fresh item. It reaches the
     * list only through doActionEditSave.
     */
    private PictureStickerItem mCurrentEditItem;
    /**
     * The list entry that the working copy came from, or null when the sticker is new, in which
     * case saving appends the working copy instead.
     */
    private PictureStickerItem mOriginEditItem;
    /**
     * Starts as INITIAL_STATE, so the constructor's initStatue call shows the initial hint.
     */
    private State mCurrentState = State.INITIAL_STATE;
    private View mRemoveStickerContainerView;
    private ImageView mRemoveStickerIconView;
    private View mInitialContainerView;
    private View mInitialEmptyView;
    private StickerQuanotoView mStickerQuanotoView;
    private boolean mCurrentInRemovelArea = false;

    static {
        // Runs once when the class loads, passing three fixed numbers to ReportUtil.
        ReportUtil.addClassCallTime(2092982129);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1956580594);
    }

    public StickerOperatorView(Context context) {
        super(context);
        // All three constructors inflate the same children and apply the current state, so the
        // view is usable however it is created.
        initView();
    }

    public StickerOperatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerOperatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot false so that each state method decides which child is
        // attached. Only the operator layout gets click listeners.
        mOperatorView = LayoutInflater.from(getContext()).inflate(R.layout.seeding_sticker_op_edit, this, false);
        mBrandNameView = ((TextView) mOperatorView.findViewById(R.id.sticker_op_brand_name));
        mBrandNameView.setOnClickListener(this);
        mBrandClearIconView = mOperatorView.findViewById(R.id.sticker_op_brand_clear);
        mBrandClearIconView.setOnClickListener(this);
        mGoodsNameView = ((TextView) mOperatorView.findViewById(R.id.sticker_op_goods_name));
        mGoodsNameView.setOnClickListener(this);
        mGoodsClearIconView = mOperatorView.findViewById(R.id.sticker_op_goods_clear);
        mGoodsClearIconView.setOnClickListener(this);
        mTextViewSelectFromGoodsContainer = mOperatorView.findViewById(R.id.sticker_op_select_goods);
        mTextViewSelectFromGoodsContainer.setOnClickListener(this);
        mCancelBtn = mOperatorView.findViewById(R.id.sticker_op_cancel);
        mCancelBtn.setOnClickListener(this);
        mSureBtn = mOperatorView.findViewById(R.id.sticker_op_sure);
        mSureBtn.setOnClickListener(this);

        mInitialView = LayoutInflater.from(getContext()).inflate(R.layout.seeding_sticker_op_initial, this, false);
        mInitialTextView = ((TextView) mInitialView.findViewById(R.id.sticker_op_initial_text));
        mInitialIcon = ((ImageView) mInitialView.findViewById(R.id.sticker_op_initial_icon));
        mInitialContainerView = mInitialView.findViewById(R.id.sticker_op_initial_container);
        mInitialEmptyView = mInitialView.findViewById(R.id.sticker_op_initial_empty);

        mRemovelStickerView = LayoutInflater.from(getContext()).inflate(R.layout.seeding_sticker_op_remove, this, false);
        mRemovelStickerTextView = ((TextView) mRemovelStickerView.findViewById(R.id.sticker_op_remove_text));
        mRemoveStickerContainerView = mRemovelStickerView.findViewById(R.id.sticker_op_remove_container);
        mRemoveStickerIconView = ((ImageView) mRemovelStickerView.findViewById(R.id.sticker_op_remove_icon));

        // At construction the list is still null, so the initial hint shows a count of 0 until
        // setStickerItem runs.
        initStatue();
    }

    private void alphaAnim(View view) {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(250);
        view.setAnimation(animation);
    }

    private void animFromBottomToTop(View view) {
        // Y moves from 1.0 to 0 of the view's own height, so the panel starts one full height
        // below its place and slides up over 250 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(250);
        view.setAnimation(animation);
    }

    public State getState() {
        return mCurrentState;
    }

    /**
     * Changing the state rebuilds the attached children immediately rather than on the next layout
     * pass.
     */
    public void setState(State state) {
        mCurrentState = state;
        initStatue();
    }

    private void initStatue() {
        // A null state, as passed to setState, is treated as INITIAL_STATE.
        if (mCurrentState == null) {
            mCurrentState = State.INITIAL_STATE;
        }
        switch (mCurrentState) {
            case ADD_STICKER_STATE:
                initOperatorAddStickerView();
                // The fields are refilled from the working copy after the panel is attached. This
                // does nothing while the working copy is null.
                updateOperatorAddStickerView(mCurrentEditItem);
                break;
            case REMOVEL_STICKER_STATE:
                initialRemoveStickerView();
                break;
            default:
                initInitialView();
                break;
        }
    }

    private void removeViewWithAlphaAnim(final ViewGroup parent, final View view) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.3f);
        animation.setDuration(250);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (parent != null) {
                    try {
                        parent.removeView(view);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(animation);
    }

    /*----------------------------初始化状态页面-------------------------*/
    private void initInitialView() {
        // Clears whichever child is attached, operator or removal, before the initial layout is
        // re-added.
        removeAllViews();
        if (mInitialView == null) {
            return;
        }
        mInitialEmptyView.setVisibility(View.VISIBLE);
        mInitialContainerView.setVisibility(View.GONE);
        // For example, 20 or more items show the fixed limit text and icon, 19 items format the
        // resource string with 19, and a null list formats it with 0.
        if (mStickerItems != null && mStickerItems.size() >= 20) {
            mInitialTextView.setText("该图片已达标签添加上限");
            mInitialIcon.setImageResource(2131232008);
        } else {
            mInitialTextView.setText(getResources().getString(2131822257, ((mStickerItems == null) ? 0 : mStickerItems.size())));
            mInitialIcon.setImageResource(R.drawable.logistic_anchor_type_3);
        }
        addView(mInitialView);
    }

    /*-----------------------添加标签状态页面-----------------------------*/
    private void initOperatorAddStickerView() {
        // The removal and initial layouts are detached from this view. The operator layout is
        // added only when unattached, so repeated calls neither add it twice nor replay the
        // slide-in.
        if (mRemovelStickerView != null && mRemovelStickerView.getParent() != null) {
            removeView(mRemovelStickerView);
        }
        if (mInitialView != null && mInitialView.getParent() != null) {
            removeView(mInitialView);
        }
        if (mOperatorView != null && mOperatorView.getParent() == null) {
            addView(mOperatorView);
            animFromBottomToTop(mOperatorView);
        }
    }

    /*---------------------移除标签，初始化拖动进度布局---------------------*/
    private void initialRemoveStickerView() {
        // Detaches every other child so that only the removal hint remains, reset to its
        // not-in-area look.
        removeAllViews();
        if (mRemovelStickerView == null) {
            return;
        }
        mRemovelStickerTextView.setText("拖动底部删除标签");
        mRemoveStickerContainerView.setBackgroundResource(R.drawable.logistic_anchor_type_2);
        mRemoveStickerIconView.setImageResource(2131232009);
        addView(mRemovelStickerView);
    }

    /**
     * Switches the removal hint between its in-area and out-of-area text, background and icon. The
     * views it touches always exist after initView, whatever the current state.
     */
    public void setInRemoveArea(boolean inArea) {
        if (inArea) {
            mRemovelStickerTextView.setText("松开即可删除标签");
            mRemoveStickerContainerView.setBackgroundResource(2131232086);
            mRemoveStickerIconView.setImageResource(2131232010);
        } else {
            mRemovelStickerTextView.setText("拖动到底部删除标签");
            mRemoveStickerContainerView.setBackgroundResource(R.drawable.logistic_anchor_type_2);
            mRemoveStickerIconView.setImageResource(2131232009);
        }
    }

    /**
     * Fills the two name fields. When the brand is empty its clear icon becomes INVISIBLE and
     * keeps its space, while an empty goods name makes its clear icon GONE and collapses it.
     */
    private void updateOperatorAddStickerView(PictureStickerItem bean) {
        if (bean == null) {
            return;
        }
        if (mBrandNameView == null || mGoodsNameView == null) {
            return;
        }
        if (StringUtils.isNotEmpty(bean.getBrandName())) {
            mBrandNameView.setText(bean.getBrandName());
            mBrandClearIconView.setVisibility(VISIBLE);
        } else {
            mBrandNameView.setText(null);
            mBrandClearIconView.setVisibility(INVISIBLE);
        }
        if (StringUtils.isNotEmpty(bean.getGoodsName())) {
            mGoodsNameView.setText(bean.getGoodsName());
            mGoodsClearIconView.setVisibility(VISIBLE);
        } else {
            mGoodsNameView.setText(null);
            mGoodsClearIconView.setVisibility(GONE);
        }
    }

    /**
     * The original is kept only if the list contains the passed item, so an item not in the list
     * is saved as a new entry. Cloning keeps edits off the list entry until confirm, and a null
     * argument starts from an empty item. If the list is still null, neither field changes. If
     * clone throws, the exception is printed and the previous working copy stays.
     */
    public void setCurrentEditItem(PictureStickerItem currentEditItem) {
        try {
            if (mStickerItems != null) {
                mOriginEditItem = mStickerItems.contains(currentEditItem) ? currentEditItem : null;
                if (currentEditItem == null) {
                    mCurrentEditItem = new PictureStickerItem();
                } else {
                    mCurrentEditItem = (PictureStickerItem) currentEditItem.clone();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        updateOperatorAddStickerView(mCurrentEditItem);
    }

    public void setStickerItem(List<PictureStickerItem> stickerItems, StickerQuanotoView stickerQuanotoView) {
        mStickerItems = stickerItems;
        mStickerQuanotoView = stickerQuanotoView;
        initStatue();
    }

    @Override
    public void onClick(View v) {
        // The brand and goods fields pass the working copy's IDs and names so the search screen
        // can prefill them. The select button passes no prefill, and each button passes its own
        // first int along with request code 1000.
        if (v.getId() == R.id.sticker_op_brand_name) {
            pageJumpForOperatorLayer("品牌");
            SearchStickerInfoActivity.lunachActivity(getContext(), 1, 1000, mCurrentEditItem.getBrandId(), mCurrentEditItem.getBrandName(), mCurrentEditItem.getGoodsId(), mCurrentEditItem.getGoodsName());
        } else if (v.getId() == R.id.sticker_op_brand_clear) {
            // Clearing the brand redraws this panel and the edited sticker on StickerQuanotoView,
            // so mStickerQuanotoView must already be set.
            mCurrentEditItem.setBrandId(null);
            mCurrentEditItem.setBrandName(null);
            updateOperatorAddStickerView(mCurrentEditItem);
            mStickerQuanotoView.updateEditStickerView(mCurrentEditItem);
        } else if (v.getId() == R.id.sticker_op_goods_name) {
            pageJumpForOperatorLayer("商品");
            SearchStickerInfoActivity.lunachActivity(getContext(), 2, 1000, mCurrentEditItem.getBrandId(), mCurrentEditItem.getBrandName(), mCurrentEditItem.getGoodsId(), mCurrentEditItem.getGoodsName());
        } else if (v.getId() == R.id.sticker_op_goods_clear) {
            mCurrentEditItem.setGoodsId(null);
            mCurrentEditItem.setGoodsName(null);
            updateOperatorAddStickerView(mCurrentEditItem);
            mStickerQuanotoView.updateEditStickerView(mCurrentEditItem);
        } else if (v.getId() == R.id.sticker_op_select_goods) {
            pageJumpForOperatorLayer("订单");
            SearchStickerInfoActivity.lunachActivity(getContext(), 3, 1000, null, null, null, null);
        } else if (v.getId() == R.id.sticker_op_cancel) {
            onClickActionCancel();
            // The activity is told about the tap only when this view's context is a
            // PictureStickerActivity.
            if (getContext() instanceof PictureStickerActivity) {
                ((PictureStickerActivity) getContext()).clickDotForOperatorLayer("取消");
            }
        } else if (v.getId() == R.id.sticker_op_sure) {
            doActionEditSave();
            if (getContext() instanceof PictureStickerActivity) {
                ((PictureStickerActivity) getContext()).clickDotForOperatorLayer("确认");
            }
        }
    }

    public void onClickActionCancel() {
        // The discard prompt appears only when the working copy differs from the original and
        // still carries a brand or goods name. An item whose names were all cleared is cancelled
        // without asking.
        boolean isEdit = !mCurrentEditItem.equals(mOriginEditItem) && (!StringUtils.isEmpty(mCurrentEditItem.getGoodsName()) ||
                                                                       !StringUtils.isEmpty(mCurrentEditItem.getBrandName()));
        if (isEdit) {
            DialogFactory.getInstance().createSimpleSelfDefinedDialog(getContext(), 17, "刚刚修改的内容将会丢失", null,
                    "放弃保存", "再想想", new OnDialogButtonPositionListener() {
                        @Override
                        public boolean onPositionClick(CommonDialog dialog, View view, ButtonPosition buttonPosition) {
                            // Only the LEFT button discards. Either button dismisses the dialog,
                            // and returning true reports the click as handled.
                            if (buttonPosition == ButtonPosition.LEFT) {
                                doActionEditCancel();
                            }
                            dialog.dismiss(true);
                            return true;
                        }
                    }).show();
        } else {
            doActionEditCancel();
        }
    }

    /**
     * The working copy is never written to the list here, so going back to the initial state and
     * reloading StickerQuanotoView from the list drops the edit.
     */
    public void doActionEditCancel() {
        PictureStickerActivity activity = null;
        if (getContext() instanceof PictureStickerActivity) {
            activity = (PictureStickerActivity) getContext();
        }
        if (activity != null) {
            activity.hideEditStickerLayout();
        }
        setState(State.INITIAL_STATE);
        if (mStickerQuanotoView != null) {
            mStickerQuanotoView.updateStickerData();
        }
    }

    /**
     * Nothing happens unless the context is a PictureStickerActivity: the list, the state and the
     * panel are then left as they are.
     */
    private void doActionEditSave() {
        PictureStickerActivity activity = null;
        if (getContext() instanceof PictureStickerActivity) {
            activity = (PictureStickerActivity) getContext();
        }
        if (activity != null) {
            activity.hideEditStickerLayout();

            // Confirming with both names empty removes the original entry from the list, which
            // deletes the sticker.
            if (StringUtils.isEmpty(mCurrentEditItem.getGoodsName()) && StringUtils.isEmpty(mCurrentEditItem.getBrandName())) {
                if (mStickerItems.contains(mOriginEditItem)) {
                    mStickerItems.remove(mOriginEditItem);
                }
            } else {
                // Copying the fields into the existing entry, rather than replacing it, keeps the
                // same object in the list for anyone holding it.
                if (mOriginEditItem != null) {
                    mOriginEditItem.setGoodsName(mCurrentEditItem.getGoodsName());
                    mOriginEditItem.setGoodsId(mCurrentEditItem.getGoodsId());
                    mOriginEditItem.setBrandName(mCurrentEditItem.getBrandName());
                    mOriginEditItem.setBrandId(mCurrentEditItem.getBrandId());
                    mOriginEditItem.setLabelId(mCurrentEditItem.getLabelId());
                    mOriginEditItem.setTagX(mCurrentEditItem.getTagX());
                    mOriginEditItem.setTagY(mCurrentEditItem.getTagY());
                } else {
                    // For a new sticker the working copy itself becomes the list entry and the
                    // original, so later edits start from it.
                    mOriginEditItem = mCurrentEditItem;
                    mStickerItems.add(mOriginEditItem);
                }
            }
            if (!mCurrentEditItem.equals(mOriginEditItem)) {
                mCurrentEditItem.isPersist = false;
            }
            if (mStickerQuanotoView != null) {
                mStickerQuanotoView.updateStickerData();
            }
            // The state is reset after the list changes, so the hint shows the new count, for
            // example 4 after appending to a list of 3.
            setState(State.INITIAL_STATE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 is handled, and only while a working copy exists. With RESULT_OK
        // the data intent is read without a null check.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK && mCurrentEditItem != null) {
                String labelId = data.getStringExtra("intent_arg_label_id");
                String brandId = data.getStringExtra("intent_arg_brand_id");
                String brandName = data.getStringExtra("intent_arg_brand_name");
                String goodsId = data.getStringExtra("intent_arg_goods_id");
                String goodsName = data.getStringExtra("intent_arg_goods_name");
                // A missing label ID clears the stored one, so the label always follows the latest
                // result.
                if (StringUtils.isNotEmpty(labelId)) {
                    mCurrentEditItem.setLabelId(labelId);
                } else {
                    mCurrentEditItem.setLabelId(null);
                }
                // A result without a brand name keeps the current brand, while a result without a
                // goods name clears the goods. For example, a brand-only result replaces the brand
                // and empties the goods fields.
                if (StringUtils.isNotEmpty(brandName)) {
                    mCurrentEditItem.setBrandName(brandName);
                    mCurrentEditItem.setBrandId(brandId);
                }
                if (StringUtils.isNotEmpty(goodsName)) {
                    mCurrentEditItem.setGoodsId(goodsId);
                    mCurrentEditItem.setGoodsName(goodsName);
                } else {
                    mCurrentEditItem.setGoodsId(null);
                    mCurrentEditItem.setGoodsName(null);
                }
                updateOperatorAddStickerView(mCurrentEditItem);
                // mStickerQuanotoView must be set here as well, since the redraw is unguarded.
                mStickerQuanotoView.updateEditStickerView(mCurrentEditItem);
            }
        }
    }

    public PictureStickerItem getOriginiEditItem() {
        return mOriginEditItem;
    }

    /**
     * Sets the original directly without cloning, so a later save writes into this very object or
     * removes it.
     */
    public void setOriginEditItem(PictureStickerItem item) {
        mOriginEditItem = item;
    }

    /**
     * Keeps the previously set mStickerQuanotoView.
     */
    public void setStickerItem(List<PictureStickerItem> stickerItems) {
        mStickerItems = stickerItems;
        // Re-applies the current state, so in INITIAL_STATE the count text follows the new list.
        initStatue();
    }

    public void pageJumpForOperatorLayer(String type) {
    }

    /**
     * Each value selects one layout in initStatue, and any value other than the two edit and
     * removal states falls through to the initial hint.
     */
    public enum State {
        INITIAL_STATE,
        ADD_STICKER_STATE,
        REMOVEL_STICKER_STATE
    }
}
