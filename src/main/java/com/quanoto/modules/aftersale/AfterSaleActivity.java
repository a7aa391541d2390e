/*
 * Runs the screen where a user applies for, or edits, an after-sale request on one order item, and
 * can widen it into a batch request over other items of the same order. onCreate binds the views,
 * builds the shared choice dialog and reads the intent extras. In edit mode it then loads the
 * stored application; otherwise it shows the goods straight away. Reason and delivery-status
 * choices, the quantity stepper, the amount field, description labels and uploaded images all feed
 * one set of fields, which submitApply validates. It then sends either a single-item or a union
 * request, to the gateway or the older host depending on RefundApi.isGatewayEnabled. Whether the
 * batch layout is active is decided by the batch adapter's item list, and back presses compare the
 * form against a snapshot string taken when the data loaded.
 */
package com.quanoto.modules.aftersale;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import account.ServiceRegistry;
import com.quanoto.base.service.customer.CustomerEntrance;
import app.customer.CustomerServiceEntrance;
import com.quanoto.base.ui.NumComponent;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import ui.decoration.SpaceItemDecoration2;
import app.image.picker.ImagePickerAdapter;
import app.image.picker.PickerConfig;
import app.image.picker.PictureListPresenter;
import app.util.KeyboardUtils;
import com.quanoto.base.util.LogUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import refund.ui.RefundImageAdapter;
import refund.ui.RefundItemAdapter;
import com.quanoto.modules.aftersale.api.RefundApi;
import app.aftersale2.RefundLinkHelper;
import com.quanoto.aftersale.holder.StatusSelectHolder;
import com.quanoto.aftersale.holder.ReasonSelectHolder;
import com.quanoto.aftersale.model.ApplyAfterSaleInfo;
import com.quanoto.aftersale.model.RefundContent;
import com.quanoto.aftersale.model.RefundDeliveryStatus;
import com.quanoto.aftersale.model.RefundDescLabel;
import com.quanoto.aftersale.model.RefundGift;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.model.RefundReasonInfo;
import com.quanoto.modules.aftersale.model.RefundStatus;
import com.quanoto.aftersale.widgit.RefundGoodsInfo;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ComponentAdapter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ResponseParsers;
import dialog.BaseDialog;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.dialog.CommonDialog;
import app.dialog.ViewDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.order.model.OrderItemList;
import com.quanoto.order.widget.PhoneClickSpan;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterSaleActivity extends BaseActivity {
    /**
     * Maximum description length in characters. The description watcher cuts longer text back to
     * this length, and the counter view shows how many characters remain.
     */
    private static final int RETURN_TEXT_LIMIT = 200;
    /**
     * Upper bound on picker images. It is lowered at run time by the number of already-uploaded
     * remote images, so those never count against the user's free slots.
     */
    private static final int MAX_UPLOAD_IMAGE_SIZE = 8;
    private static final int UPLOAD_IMAGE_WIDTH_HEIGHT = 600;
    public static final int SEVEN_DAY = -420;
    /**
     * Error code from the submit request that makes the screen show a one-button dialog instead of
     * a toast; that dialog's callback sets RESULT_OK and finishes the activity.
     */
    public static final int AFTER_SALE_APPLIED = -108;
    private ScrollView mScrollView;

    private LinearLayout mGoodsContainer;

    private ImageView mCustImg;

    private CustomerEntrance mEntrance;

    private View mDeliveryStateLayout;

    private TextView mDeliveryChoose;

    private RefundDeliveryStatus mDeliveryState;

    private List<RefundDeliveryStatus> mStatusList;

    private TextView mChooseReason;

    /**
     * Quantity being returned. initData sets it to 1, and it is then replaced by the stored apply
     * count. It indexes both the refund amount range and each gift's range in onReturnNumChange,
     * so it must stay within 1..mBuyCount.
     */
    private int mReturnNum;

    private View mApplyCount;

    private EditText mReturnMoney;

    private EditText mDescription;

    private RecyclerView mImageUploadWidget;

    private TextView mMaxReturnView;

    private TextView mErrorTips;

    /**
     * Labels the user has ticked, kept in tick order. They are drawn first in the flow layout,
     * sent as descriptionLabelIds, and in edit mode restored from the server before the labels are
     * drawn.
     */
    private ArrayList<RefundDescLabel> mSelectLabels = new ArrayList<>();

    /**
     * Reason labels that fitted on screen at the last layout pass. The next pass compares against
     * this list so that the appearance event fires only for labels that were not visible before.
     */
    private ArrayList<RefundDescLabel> mShowLabels = new ArrayList<>();

    private FlowLayout mLabelsFlowLayout;

    private TextView mNum;

    private View mReasonContainer;

    /**
     * Set by checkMustFill from the selected reason. It is read by needFill for the field caption
     * and by submitApply to require at least one uploaded image.
     */
    private boolean mImageMust;

    /**
     * Counterpart of mImageMust for the description: when set, submitApply needs either typed text
     * or at least one selected label.
     */
    private boolean mDescMust;

    private TextView mDenyReasonView;

    /**
     * Highest amount the user may enter. It comes from the refund range, a pro-rata share of
     * mUserPay, or the server's batch total, and submitApply rejects anything more than 0.01 above
     * it.
     */
    private float mMaxReturn;

    OrderItemList mGoodsInfo;

    private ApplyAfterSaleInfo mSaleInfo;

    private TextView mButton;

    private TextView mImageDetail;

    private RefundInfo mRefundInfo;

    private TextView mImageStarView;

    private LinearLayout mGiftContainer;

    /**
     * True when the intent carries "refund_update_apple". It switches the data load to
     * getRefundReason, changes the titles, makes the older host use PUT instead of the default
     * send, and changes the success result.
     */
    private boolean mIsUpdate;

    /**
     * Bought quantity. It is the stepper's maximum and the divisor for the pro-rata refund amount.
     */
    private int mBuyCount;

    /**
     * Reason currently applied to the form. Its isSelected flag is cleared whenever another reason
     * replaces it, so the choice list shows a single checked reason.
     */
    private RefundReasonInfo mSelectReason;

    private String mCertifiedText;

    private String mCertifiedLink;

    private TextView mCertifiedView;

    private List<RefundReasonInfo> mReasonList;

    private View mSingleGoodsContainer;

    private LinearLayout mAfterSaleBatchContainer;

    private TextView mAfterSaleBatchGoodsEdit;

    private BaseSafetyRecyclerView mBatchGoodsRv;

    private TextView mSelectAllBtn;

    private BaseSafetyRecyclerView mSelectRecycleView;

    private View mSelectContainer;

    /**
     * Other order items that may join a batch request. Their selected flags are the batch
     * selection, read by the submit, amount and display methods.
     */
    private List<RefundOrderItem> mRefundInfoList = new ArrayList<>();

    private ViewDialog chooseDialog;

    private TextView mChooseReasonTitle;

    private ListView dialogListView;

    private FrameLayout mChooseDialogContainer;

    private ComponentAdapter chooseAdapter;

    /**
     * List position of the reason picked in the dialog, handed to changeReasonText once any batch
     * question has been settled.
     */
    private int mCurrentSelectedPos = 0;

    /**
     * Reason picked in the dialog but not yet applied. For reasons that allow a union request it
     * waits until the item-selection step finishes.
     */
    private RefundReasonInfo mNewReason;

    private RefundItemAdapter mSelectAdapter;

    /**
     * Apply type taken from the intent (default 0), and replaced by the stored type in edit mode.
     * Type 1 shows the delivery-status row and always hides the quantity row.
     */
    private int mSubmitType;

    private NumComponent mEnterNum;

    /**
     * One listener shared by the submit button, the max-return text and the description container;
     * views are told apart by resource id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Submit: a visible deny-reason view blocks submission and repeats its text as a
                // toast. Images still uploading also block it, because their URLs are not yet
                // available to getUrls.
                case R.id.ja:
                    if (mDenyReasonView.getVisibility() == View.VISIBLE) {
                        String reason = mDenyReasonView.getText().toString();
                        if (StringUtils.isNotEmpty(reason)) {
                            ToastUtils.show(reason);
                        }
                        return;
                    }
                    //检查是否存在正在上传的图片
                    if (mImageUploadAdapter.hasUploading()) {
                        ToastUtils.show(getString(R.string.f0));
                        return;
                    }
                    submitApply();
                    return;
                // The max-return text also works as a link to the refund description page;
                // setJumpPageDot records the tracking zone before the jump.
                case R.id.ju:
                    setJumpPageDot("退款说明");
                    Router.from(AfterSaleActivity.this).withUrl(ApiHosts.getMHost() + "/refund/desc.html").start();
                    return;
                // Tapping anywhere in the description container moves focus into the text field.
                case R.id.jy:
                    mDescription.requestFocus();
                    return;
                default:
                    break;
            }
        }
    };

    /**
     * Paid amount from getMaxRefundAmount, set in showGoods. It is the base for the pro-rata
     * maximum when no amount range is given.
     */
    private float mUserPay;

    /**
     * Snapshot of quantity, reason, amount, description and image URLs, taken when the data
     * loaded. isUpdate rebuilds the same string on back press to detect unsaved edits.
     */
    private String mUpdateInfo;

    // 图片上传列表
    private ImagePickerAdapter mImageUploadAdapter;

    // 已选择的图片列表
    private List<ImageGallery.ImageItem> imageItems = new ArrayList<>();

    /**
     * Refund type sent with label tracking events. It is "refunds" for type 0 and "only_refund"
     * for type 1, stays empty for other types, and becomes "batch_after_sale" once a batch amount
     * has been fetched.
     */
    private String mDotRefundType = "";
    /**
     * Looks up every view, sets up the horizontal batch goods strip and configures the image
     * picker. It must run before initComponents and initData because both use these fields.
     */
    private void initViews() {
        mTitleLayout = findViewById(R.id.j_);
        // The customer-service icon is found by tag inside the title layout and stays hidden until
        // the entrance fetch in initData reports a non-zero selectType.
        mCustImg = mTitleLayout.findViewWithTag(131072);
        mCustImg.setVisibility(View.GONE);
        mGoodsContainer = findViewById(R.id.jd);
        mLoadingView = findViewById(R.id.k4);
        mEnterNum = findViewById(R.id.jr);
        mEnterNum.setDisableAdd(true);
        mChooseReasonTitle = findViewById(R.id.jl);
        mChooseReason = findViewById(R.id.jm);
        mDeliveryStateLayout = findViewById(R.id.jj);
        mDeliveryChoose = findViewById(R.id.jk);
        mCertifiedView = findViewById(R.id.jn);
        mApplyCount = findViewById(R.id.jp);
        mReturnMoney = findViewById(R.id.jt);
        mDescription = findViewById(R.id.jz);
        mMaxReturnView = findViewById(R.id.ju);
        mErrorTips = findViewById(R.id.jv);
        mNum = findViewById(R.id.k0);
        mLabelsFlowLayout = findViewById(R.id.jx);
        mReasonContainer = findViewById(R.id.jy);
        mButton = findViewById(R.id.ja);

        mButton.setOnClickListener(mOnClickListener);
        mMaxReturnView.setOnClickListener(mOnClickListener);

        // Gives initial focus to the title layout rather than to an input field.
        findViewById(R.id.j_).requestFocus();

        mImageDetail = findViewById(R.id.k2);
        mReasonContainer.setOnClickListener(mOnClickListener);
        mDenyReasonView = findViewById(R.id.jo);
        mImageStarView = findViewById(R.id.k1);

        mGiftContainer = findViewById(R.id.je);
        mScrollView = findViewById(R.id.jb);
        mImageUploadWidget = findViewById(R.id.k3);
        mSingleGoodsContainer = findViewById(R.id.jc);
        mAfterSaleBatchContainer = findViewById(R.id.jg);
        mBatchGoodsRv = findViewById(R.id.ji);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBatchGoodsRv.setLayoutManager(layoutManager);
        mAfterSaleBatchGoodsEdit = findViewById(R.id.jh);
        RoundRectDrawable drawable = new RoundRectDrawable(DensityUtils.dpToPxFloat(26.0F), Color.WHITE, Color.parseColor("#bbbbbb"), DensityUtils.dpToPxFloat(1.0F));
        mAfterSaleBatchGoodsEdit.setBackground(drawable);
        mImageUploadWidget.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each thumbnail is two ninths of the screen width minus 10 dp; on a 1080-px-wide screen
        // that is 240 px less 10 dp.
        int mImgSize = (DensityUtils.getScreenWidth() * 2 / 9) - DensityUtils.dpToPx(10);
        PickerConfig builder = new PickerConfig(this, imageItems);
        builder.maxCount = MAX_UPLOAD_IMAGE_SIZE;
        builder.itemWidth = mImgSize;
        builder.itemHeight = mImgSize;
        builder.placeholderResId = R.drawable.asl;
        builder.stickerWidth = UPLOAD_IMAGE_WIDTH_HEIGHT;
        builder.stickerHeight = UPLOAD_IMAGE_WIDTH_HEIGHT;

        mImageUploadAdapter = builder.build();
        mImageUploadAdapter.setListener(new PictureListPresenter.Callback2() {
            @Override
            public void onReset() {
            }

            @Override
            public void onItemsChanged(List<ImageGallery.ImageItem> imageList) {
                if (!CollectionUtils.isEmpty(imageList)) {
                    // 已上传完成、无本地路径的图片不占用可选数量
                    int noLocalPathCount = 0;
                    for (ImageGallery.ImageItem item : imageItems) {
                        if (item.getLocalPath().startsWith("no_local_path_prefix_")) {
                            noLocalPathCount++;
                        }
                    }
                    mImageUploadAdapter.setMaxCount(MAX_UPLOAD_IMAGE_SIZE - noLocalPathCount);
                }
            }
        });

        mImageUploadWidget.setAdapter(mImageUploadAdapter);
        // A zero change duration makes item updates redraw at once instead of running the default
        // change animation.
        mImageUploadWidget.getItemAnimator().setChangeDuration(0);
        mImageUploadWidget.addItemDecoration(new SpaceItemDecoration2(8));
        mLabelsFlowLayout.setIsHorizontalCenter(false);
        mLabelsFlowLayout.setVerticalCenter(true);
    }

    /**
     * Recomputes the maximum amount, fills it into the amount field and caption, and recounts
     * gifts for a new quantity. If the range list has an entry at that quantity it is used, e.g.
     * range [0, 5.5, 11] with num 2 gives 11. Otherwise the pay is shared out: pay 30, bought 3,
     * returning 2 gives 20, and returning all gives the full pay.
     */
    private void onReturnNumChange(int num) {
        mReturnNum = num;
        int count = 0;
        try {
            if (mRefundInfo.getRefundAmountRange() != null && mRefundInfo.getRefundAmountRange().size() > mReturnNum) {
                mMaxReturn = mRefundInfo.getRefundAmountRange().get(mReturnNum);
            } else {
                if (mBuyCount == mReturnNum) {
                    mMaxReturn = mUserPay;
                } else {
                    mMaxReturn = (mUserPay * mReturnNum / mBuyCount);
                }
            }

            String maxReturn = StringUtils.formatMoney(mMaxReturn);
            mReturnMoney.setText(maxReturn);
            mMaxReturnView.setText(String.format(getString(R.string.fd), maxReturn));
            List<RefundGift> giftList = mRefundInfo.getRefundGiftItems();
            if (giftList != null && giftList.size() > 0) {
                // With more than one item bought, each gift's count is looked up in its own range
                // at the return quantity, and gifts without such an entry get 0. With a single
                // item the gifts keep their existing counts, which are only summed.
                if (mBuyCount > 1) {
                    for (RefundGift gift : giftList) {
                        List<Integer> range = gift.getRefundRange();

                        if (range != null && range.size() > mReturnNum) {
                            gift.setNum(range.get(mReturnNum));
                            count += range.get(mReturnNum);
                        } else {
                            gift.setNum(0);
                        }
                    }
                } else {
                    for (RefundGift gift : giftList) {
                        count += gift.getNum();
                    }
                }

                // The gift section shows only when the summed count is above zero, so gifts that
                // all map to 0 stay hidden.
                if (count == 0) {
                    mGiftContainer.setVisibility(View.GONE);
                } else {
                    mGiftContainer.setVisibility(View.VISIBLE);
                    addGift(giftList);
                }
            } else {
                mGiftContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the stepper at the current quantity when it lies in 1..mBuyCount, otherwise at the
     * full bought count. It runs onReturnNumChange first so the amount field is filled before the
     * stepper's bounds and listener are set.
     */
    private void initReturnNum() {
        int defaultNum = mBuyCount;
        if (mReturnNum > 0 && mReturnNum <= mBuyCount) {
            defaultNum = mReturnNum;
        }
        onReturnNumChange(defaultNum);
        mEnterNum.setMax(mBuyCount);
        mEnterNum.setMin(1);
        mEnterNum.setInitialNum(defaultNum);
        mEnterNum.setListener(new NumComponent.OnNumChangeListener() {
            @Override
            public void add(int number) {
                onReturnNumChange(number);
            }

            @Override
            public void onDecrement(int number) {
                onReturnNumChange(number);
            }

            @Override
            public void maxSize(int number) {
            }
        });
    }

    /**
     * Rebuilds the gift rows from scratch, one inflated row per gift with a 10 dp bottom gap; an
     * empty or null list just leaves the container empty.
     */
    private void addGift(List<RefundGift> cartGifts) {
        mGiftContainer.removeAllViews();
        if (cartGifts == null || cartGifts.size() <= 0)
            return;
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DensityUtils.dpToPx(10);
        for (RefundGift gift : cartGifts) {
            View view = inflater.inflate(R.layout.aby, null);
            TextView giftTitle = view.findViewById(R.id.d8e);
            TextView giftCount = view.findViewById(R.id.d8d);
            giftTitle.setText(gift.getTitle());
            giftCount.setText(getResources().getText(
                    R.string.a9q)
                    + String.valueOf(gift.getNum()));
            mGiftContainer.addView(view, layoutParams);
        }
    }

    /**
     * Reads the goods, refund and sale-info extras. Reason and status lists plus the certificate
     * text and link come from the sale info when present, otherwise the text and link come from
     * plain string extras. It then fills the form and decides between edit and new mode. Any
     * exception is printed and stops the remaining setup.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            try {
                mGoodsInfo = (OrderItemList) intent.getSerializableExtra("cart_goods_item");
                mRefundInfo = (RefundInfo) intent.getSerializableExtra("refund_info");
                mSaleInfo = (ApplyAfterSaleInfo) intent.getSerializableExtra("refund_sale_info");
                if (mSaleInfo != null) {
                    mReasonList = mSaleInfo.getReason();
                    mStatusList = mSaleInfo.getDeliveryStatus();
                    mCertifiedText = mSaleInfo.certifiedTitle;
                    mCertifiedLink = mSaleInfo.certifiedLink;
                } else {
                    mCertifiedText = intent.getStringExtra("refund_certified_text");
                    mCertifiedLink = intent.getStringExtra("refund_certified_link");
                }
                mSubmitType = intent.getIntExtra("refund_apply_type", 0);
                if (mSubmitType == 0) {
                    mDotRefundType = "refunds";
                } else if (mSubmitType == 1) {
                    mDotRefundType = "only_refund";
                }
                mIsUpdate = intent.getBooleanExtra("refund_update_apple", false);

                // Both fields start optional so that needFill shows the optional captions until a
                // reason says otherwise.
                mImageMust = false;
                mDescMust = false;
                needFill();

                // 默认数量为1
                mReturnNum = 1;
                RefundOrderItem refundOrderItem = mRefundInfo.getNormalRefundOrderItem();
                if (refundOrderItem != null) {
                    //客服入口
                    ServiceRegistry.getService(CustomerServiceEntrance.class).fetchEntrance(12, refundOrderItem.getGorderId(), refundOrderItem.getOrderId(), new QuanotoRequestEngine.ResponseCallback<CustomerEntrance>() {
                        @Override
                        public void onSuccess2(CustomerEntrance entrance) {
                            mEntrance = entrance;
                            if (entrance.selectType != 0) {
                                mCustImg.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg, Object data) {
                            mCustImg.setVisibility(View.GONE);
                        }
                    });
                }
                // Without the goods item a toast is shown and neither loading path
                // (showRefundInfo) runs; titles and detail layout are still set below.
                if (mGoodsInfo != null) {
                    mBuyCount = mGoodsInfo.getBuyCount();
                    mMaxReturn = mGoodsInfo.getRefundAmount();
                    showRefundInfo();
                } else {
                    ToastUtils.show(getString(R.string.a76));
                }
                // In edit mode the stored apply type overrides the intent's, and the title view
                // tagged 524288 is hidden. setContentDetail runs after this so the layout follows
                // the final type.
                if (mIsUpdate) {
                    mSubmitType = mRefundInfo.getApplyType();
                    mButton.setText(getResources().getText(R.string.ax5));
                    mTitleLayout.setTitleText(getResources().getString(R.string.azn));
                    View view = mTitleLayout.findViewWithTag(524288);
                    view.setVisibility(View.GONE);
                    setContentDetail();
                } else {
                    mTitleLayout.setTitleText(getString(R.string.eh));
                    setContentDetail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires the choice rows to the shared dialog and hooks up the text and touch handlers. It must
     * run after initComponents because it fills chooseAdapter.
     */
    private void initListeners() {
        mDeliveryStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CollectionUtils.isEmpty(mStatusList)) {
                    chooseAdapter.replaceItems(mStatusList);
                    showDialog(getString(R.string.amx), dialogListView);
                }
            }
        });
        mChooseReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the delivery-status row visible, a reason can be chosen only after a
                // status, since each status carries its own reason list.
                if (mDeliveryStateLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mDeliveryChoose.getText().toString())) {
                    ToastUtils.show(getString(R.string.eb));
                    return;
                }
                if (!CollectionUtils.isEmpty(mReasonList)) {
                    chooseAdapter.replaceItems(mReasonList);
                    showDialog(mChooseReasonTitle.getText().toString(), dialogListView);
                }
            }
        });
        // Editing an existing batch opens the item selector directly, without the slide-in
        // animation.
        mAfterSaleBatchGoodsEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog(false, "编辑售后商品");
            }
        });
        onTextNumChange();
        setEditTouchEvent();
    }

    private void setEditTouchEvent() {
        // Any touch on the outer scroll view allows it to intercept again, undoing the block set
        // by the description field.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // 问题描述输入框内滑动时不让外层滚动拦截
        mDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    /**
     * Hides the submit button while the keyboard is up and, after 300 ms, nudges the scroll view
     * 25 dp down so the focused field is not left at the keyboard edge.
     */
    @Override
    public void onKeyboardShow(int height) {
        super.onKeyboardShow(height);
        mButton.setVisibility(View.GONE);
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollBy(0, DensityUtils.dpToPx(25));
            }
        }, 300);
    }

    @Override
    public void onKeyboardHide(int height) {
        super.onKeyboardHide(height);
        mButton.setVisibility(View.VISIBLE);
    }


    /**
     * Validates in a fixed order and stops at the first failure: delivery status, reason,
     * non-empty amount, numeric amount within range, required description, required images. The
     * order fixes which message the user sees first. Edit mode then asks for confirmation before
     * submit.
     */
    private void submitApply() {
        final String returnMoney = mReturnMoney.getText().toString();
        final String inputContent = mDescription.getText().toString();
        final List<String> imageUrls = mImageUploadAdapter.getUrls();
        if (mDeliveryStateLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mDeliveryChoose.getText())) {
            ToastUtils.show(getString(R.string.eb));
            return;
        }
        if (TextUtils.isEmpty(mChooseReason.getText())) {
            // The missing-reason message depends on the stored apply type of the refund info, not
            // on mSubmitType.
            ToastUtils.show(getString(mRefundInfo.getApplyType() == 1 ? R.string.e7 : R.string.e6));
            return;
        } else if (StringUtils.isEmpty(returnMoney)) {
            ToastUtils.show(getString(R.string.f9));
            return;
        }
        try {
            float money = 0.0F;
            if (StringUtils.isNotEmpty(returnMoney)) {
                money = Float.parseFloat(returnMoney);
            }
            // The amount may exceed the maximum by at most 0.01 and must be at least 0.01. With a
            // maximum of 10.00, an entry of 10.50 is rejected with the maximum shown, and so is 0.
            if (money - mMaxReturn > 0.01F || money < 0.01F) {
                String max = StringUtils.formatMoney(mMaxReturn);
                String errorTips = getString(R.string.a9j) + max;
                TrackUtils.track(this, new MonitorAction()
                        .startBuild()
                        .buildID("aftersale")
                        .buildNextId("申请售后")
                        .buildPosition("mReturnMoney")
                        .buildZone("AfterSaleActivity.submitApply")
                        .buildContent(errorTips + ":" + money)
                        .commit());
                mErrorTips.setText(errorTips);
                mErrorTips.setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TrackUtils.track(this, new MonitorAction()
                    .startBuild()
                    .buildID("aftersale")
                    .buildNextId("申请售后")
                    .buildPosition("mReturnMoney")
                    .buildZone("AfterSaleActivity.submitApply")
                    .buildContent("退款金额必须为数字")
                    .commit());
            mErrorTips.setText(getString(R.string.a9t));
            mErrorTips.setVisibility(View.VISIBLE);
            return;
        }

        // When the description is required, one selected label is enough; the message depends on
        // whether any labels are on screen.
        if (mDescMust && StringUtils.isEmpty(inputContent) && mSelectLabels.isEmpty()) {
            ToastUtils.show(getString(mLabelsFlowLayout.getChildCount() > 0 ? R.string.en : R.string.ec));
            return;
        }

        if (mImageMust && CollectionUtils.isEmpty(imageUrls)) {
            ToastUtils.show(getString(R.string.fm));
            return;
        }

        // 过滤空的图片地址
        List<String> realLoadedImageUrlList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(imageUrls)) {
            for (String imageUrl : imageUrls) {
                if (StringUtils.isNotEmpty(imageUrl)) {
                    realLoadedImageUrlList.add(imageUrl);
                }
            }
        }
        if (mImageMust && realLoadedImageUrlList.size() == 0) {
            ToastUtils.show(getString(R.string.fm));
            return;
        }

        if (mIsUpdate) {
            DialogUtils.dismissAll();
            final CommonDialog dialog = DialogUtils.create(this, getString(mSubmitType == 1 ? R.string.g7 : R.string.g5), getString(R.string.jd), getString(R.string.fj));
            dialog.onConfirm(new DialogCallbacks.DialogClickListener() {
                @Override
                public void onClick() {
                    submit(returnMoney, inputContent, realLoadedImageUrlList);
                }
            }).show();
        } else {
            submit(returnMoney, inputContent, realLoadedImageUrlList);
        }

    }

    /**
     * Shows the loading overlay, then picks the union request whenever the batch layout holds more
     * than the main item.
     */
    private void submit(String returnMoney, String inputContent, List<String> realLoadedImageUrlList) {
        showLoadingTranslate();
        if (computerGoodsCount() > 1) {
            submitBatch(returnMoney, inputContent, realLoadedImageUrlList);
        } else {
            submitSingleGoods(returnMoney, inputContent, realLoadedImageUrlList);
        }
    }

    private void submitSingleGoods(String returnMoney, String inputContent, List<String> realLoadedImageUrlList) {
        // Fields are copied into locals at submit time, so later dialog changes cannot alter the
        // request body being built.
        boolean isUpdate = mIsUpdate;
        String orderItemId = mGoodsInfo.getOrderItemId();
        String returnNum = String.valueOf(mReturnNum);
        String refundReason = mSelectReason.getRefundReasonTitle();
        int reasonId = mSelectReason.getRefundReasonId();
        int deliveryStatus = mDeliveryState == null ? 0 : mDeliveryState.status;
        int submitType = mSubmitType;
        ArrayList<RefundDescLabel> descLabels = mSelectLabels;

        RequestCallbacks.RequestCallback2<RefundStatus> submitCallback =
                new RequestCallbacks.RequestCallback2<RefundStatus>() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        endLoading();
                        // The already-applied code shows a one-button dialog that ends the screen;
                        // any other error is shown as a toast.
                        if (errorCode == AFTER_SALE_APPLIED) {
                            DialogUtils.dismissAll();
                            DialogUtils.create(AfterSaleActivity.this, getString(R.string.e2), () -> {
                                setResult(RESULT_OK);
                                finish();
                            }).show();
                        } else {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onSuccess(RefundStatus refundStatus) {
                        endLoading();
                        ToastUtils.show(getString(R.string.awt));
                        // Edit mode returns the new status to the caller. A new application
                        // instead updates the goods item, posts it on the app event bus and opens
                        // the return-goods page with a 1000 refresh_delay. With a null status in
                        // new mode, the activity finishes with no result set.
                        if (mIsUpdate) {
                            Intent intent = new Intent();
                            intent.putExtra("status", refundStatus);
                            setResult(RESULT_OK, intent);
                        } else if (refundStatus != null) {
                            mGoodsInfo.setBackMoneyStatus(refundStatus.getApplyStatus());
                            mGoodsInfo.setRefundStatusDescApp(refundStatus.getApplyStatusDesc());
                            HTApplication.getEventBus().post(mGoodsInfo);
                            Router.from(AfterSaleActivity.this).to(ReturnGoodsActivity.class).withParam("cart_goods_item", mGoodsInfo).withParam("refresh_delay", 1000).start();
                            setResult(RESULT_OK);
                        }
                        finish();
                    }
                };
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        final JSONObject body = new JSONObject();
        try {
            body.put("orderItemId", orderItemId);
            body.put("amount", returnMoney);
            body.put("count", returnNum);
            body.put("reason", refundReason);
            body.put("reasonId", reasonId);
            body.put("deliveryStatus", deliveryStatus);
            body.put("type", submitType);
            if (StringUtils.isNotEmpty(inputContent)) {
                body.put("description", inputContent);
            }
            // Description, images and label ids are added only when present, so an empty field
            // never reaches the body.
            if (realLoadedImageUrlList != null && realLoadedImageUrlList.size() > 0) {
                body.put("images", realLoadedImageUrlList);
            }
            if (!CollectionUtils.isEmpty(descLabels)) {
                final JSONArray labelIds = new JSONArray();
                for (int i = 0; i < descLabels.size(); i++) {
                    labelIds.add(descLabels.get(i).getId());
                }
                body.put("descriptionLabelIds", labelIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the body goes through the same error path, ending the
            // loading state and showing a toast.
            submitCallback.onError(0, "数据错误");
            return;
        }
        RequestBuilder<RefundStatus> reqBuilder = new RequestBuilder<>();
        reqBuilder
                .setParser(new RefundApi.RefundStatusParser())
                .setCallback(new RefundApi.RefundStatusCallback(submitCallback));
        // The gateway expects the body wrapped under "appRefund" and uses a separate modify path
        // for edits. The older host keeps one path and tells edits apart by sending them with PUT.
        if (RefundApi.isGatewayEnabled()) {
            JSONObject params = new JSONObject();
            params.put("appRefund", body);
            netClient.sendRequest(reqBuilder
                    .setHost(ApiHosts.getGatewayHost())
                    .setPath(isUpdate ? "/gw/aftersale/user/refund/modify" : "/gw/aftersale/user/refund")
                    .setBody(params));
        } else {
            reqBuilder
                    .setHost(ApiHosts.getSpHost())
                    .setPath("/api/user/refund");
            if (isUpdate) {
                netClient.put(reqBuilder.setBody(body));
            } else {
                netClient.sendRequest(reqBuilder.setBody(body));
            }
        }
    }

    /**
     * Builds the item id list with the main item first, then every selected batch item, and hands
     * the shared form values to the union submit of the refund package's RefundApi, wrapped in a
     * SafeCallback bound to this activity.
     */
    private void submitBatch(String returnMoney, String inputContent, List<String> realLoadedImageUrlList) {
        List<String> orderItemIds = new ArrayList<>();
        orderItemIds.add(mRefundInfo.getNormalRefundOrderItem().getOrderItemId());
        for (RefundOrderItem item : mRefundInfoList) {
            if (item.selected) {
                orderItemIds.add(item.getOrderItemId());
            }
        }
        final String reason = mSelectReason.getRefundReasonTitle();
        final int reasonId = mSelectReason.getRefundReasonId();
        final int deliveryStatus = mDeliveryState == null ? 0 : mDeliveryState.status;
        final int applyType = mSubmitType;
        final ArrayList<RefundDescLabel> descriptionLabels = mSelectLabels;

        refund.RefundApi.submitRefundUnion(orderItemIds, returnMoney, reason, reasonId, deliveryStatus, applyType, inputContent, realLoadedImageUrlList, descriptionLabels, new CallbackHolder.SafeCallback<JSONObject>(new RefundDialogCallback(this), this));
    }

    /**
     * Rebuilds the snapshot format used for mUpdateInfo from the current form. For example
     * "num=1reason=Xmoney=10.00desc=broken" followed by each image URL. Any difference from the
     * snapshot counts as an unsaved change.
     */
    private boolean isUpdate() {
        String updateInfo = "num=" + mReturnNum + "reason=" + mChooseReason.getText().toString() + "money=" + mReturnMoney.getText().toString();
        String inputContent = mDescription.getText().toString();
        if (StringUtils.isNotEmpty(inputContent)) {
            updateInfo += "desc=" + inputContent;
        }
        if (mImageUploadAdapter.getUrls() != null && mImageUploadAdapter.getUrls().size() > 0) {
            for (String item : mImageUploadAdapter.getUrls()) {
                updateInfo += item;
            }
        }
        if (updateInfo.equals(mUpdateInfo)) {
            return false;
        } else {
            return true;
        }
    }

    // 计算选中的商品数量
    private int computerSelectCount() {
        int count = 0;
        if (mRefundInfoList != null && mRefundInfoList.size() > 0) {
            for (RefundOrderItem item : mRefundInfoList) {
                if (item.selected) {
                    count++;
                }
            }
        }
        return count;
    }

    // 计算编辑栏的商品数量
    private int computerGoodsCount() {
        if (mRefundInfoList != null && mGoodsShowAdpter != null) {
            return mGoodsShowAdpter.items.size() + 1;
        }
        return 1;
    }

    /**
     * Edit mode takes quantity and bought count from the stored application and loads its reason
     * and labels remotely; showGoods then runs from that callback. New mode shows the goods at
     * once.
     */
    private void showRefundInfo() {
        if (mIsUpdate) {
            // 更新申请刷新
            mReturnNum = mRefundInfo.getApplyCount();
            RefundOrderItem refundItem = mRefundInfo.getNormalRefundOrderItem();
            if (refundItem != null) {
                mBuyCount = refundItem.getBuyCount();
                try {
                    getRefundReason(refundItem.getApplyId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            getData();
        }
    }

    /**
     * Switches the image and description captions between required and optional text according to
     * the two must-fill flags.
     */
    private void needFill() {
        if (mImageMust) {
            mImageStarView.setText(getString(R.string.fn));
        } else {
            mImageStarView.setText("上传图片（选填）");
        }
        TextView optionView = findViewById(R.id.jw);
        if (mDescMust) {
            optionView.setText("问题描述");
        } else {
            optionView.setText("问题描述（选填）");
        }
    }

    /**
     * Applies a reason's rules: its voucher HTML becomes the image hint, a disabled reason reveals
     * the deny view, and any non-zero image or description flag makes that field required. The
     * deny view is hidden elsewhere (changeReasonText), never here.
     */
    private void checkMustFill(RefundReasonInfo info) {
        setImageDetail(info.getRefundReasonVoucher());

        if (info.getDisabled() == 1) {
            mDenyReasonView.setVisibility(View.VISIBLE);
            mDenyReasonView.setText(info.getDisabledDesc());
        }

        mImageMust = info.getImageNotNull() != 0;
        mDescMust = info.getDescNotNull() != 0;

        needFill();
    }

    /**
     * Renders the hint as HTML and replaces each link span with an in-app span. clearSpans drops
     * every span Html.fromHtml produced, so only the replaced links keep styling; bold or colour
     * markup is lost.
     */
    private void setImageDetail(String imageDetail) {
        if (StringUtils.isEmpty(imageDetail)) {
            mImageDetail.setVisibility(View.GONE);
        } else {
            mImageDetail.setVisibility(View.VISIBLE);
            mImageDetail.setText(Html.fromHtml(imageDetail));
            mImageDetail.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = mImageDetail.getText();
            if (text != null && text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) mImageDetail.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                if (urls != null && urls.length > 0) {
                    style.clearSpans();
                    for (URLSpan url : urls) {
                        Uri uri = Uri.parse(url.getURL());
                        // A tel: link becomes a PhoneSpan for the number after "tel:" or "tel://".
                        // Other links open through the in-app router.
                        if (TextUtils.equals(uri.getScheme(), "tel")) {
                            PhoneClickSpan phoneSpan = new PhoneClickSpan(this, uri.isOpaque() ? uri.getSchemeSpecificPart() : uri.getHost());
                            phoneSpan.underline = true;
                            style.setSpan(phoneSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            UrlClickableSpan clickableSpan = new UrlClickableSpan(url.getURL());
                            style.setSpan(clickableSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // The rebuilt text carries only the new click spans; LinkMovementMethod, set
                // above, makes them react to taps.
                mImageDetail.setText(style);
            }
            mImageDetail.setClickable(true);
        }
    }

    /**
     * Attaches the key and text watchers for the description and amount fields.
     */
    private void onTextNumChange() {
        mDescription.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and consumes the key, so the description never gets a
                // line break from it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyboard(mDescription, AfterSaleActivity.this);
                    return true;
                }
                return false;
            }
        });
        mDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit resets the container background and the hint and counter colours to
                // their fixed resources.
                mReasonContainer.setBackgroundResource(R.drawable.bm);
                mDescription.setHintTextColor(ContextCompat.getColor(AfterSaleActivity.this, R.color.o1));
                String descriptionValue = editable.toString();
                mNum.setTextColor(ContextCompat.getColor(AfterSaleActivity.this, R.color.o1));
                if (StringUtils.isEmpty(descriptionValue)) {
                    mNum.setText(String.valueOf(RETURN_TEXT_LIMIT));
                } else if (descriptionValue.length() > RETURN_TEXT_LIMIT) {
                    mNum.setText("0");
                    mNum.setTextColor(ContextCompat.getColor(AfterSaleActivity.this, R.color.k6));
                    mDescription.setText(descriptionValue.substring(0, RETURN_TEXT_LIMIT));
                    mDescription.setSelection(RETURN_TEXT_LIMIT);
                    TrackUtils.track(AfterSaleActivity.this, new MonitorAction()
                            .startBuild()
                            .buildID("aftersale")
                            .buildNextId("申请售后")
                            .buildPosition("mDescription")
                            .buildZone("AfterSaleActivity.afterTextChanged")
                            .buildContent("问题描述超过" + RETURN_TEXT_LIMIT + "字：" + descriptionValue)
                            .commit());
                    ToastUtils.show(getResources().getString(R.string.f8));
                } else {
                    mNum.setText(String.valueOf(RETURN_TEXT_LIMIT - descriptionValue.length()));
                }
            }
        });
        mReturnMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Input that is empty or has no decimal point is accepted as typed; in every case
                // the range error tip is hidden.
                if (!StringUtils.isNotEmpty(s) || !s.contains(".")) {
                    mErrorTips.setVisibility(View.GONE);
                    return;
                }
                // 金额最多保留两位小数
                int lastIndex = s.indexOf(".");
                // Keeps at most two decimals. For "12.345" the point is at 2 and 2 < 6 - 3, so the
                // text becomes "12.34". The setText call re-enters this watcher, which then finds
                // nothing to cut.
                if (lastIndex < s.length() - 3) {
                    s = s.substring(0, lastIndex + 3);
                    mReturnMoney.setText(s);
                    mReturnMoney.setSelection(lastIndex + 3);
                }
                mErrorTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Click span used for non-phone links in the image hint; it opens the URL through the router
     * after recording the jump zone.
     */
    private final class UrlClickableSpan extends ClickableSpan {
        private String mUrl;

        UrlClickableSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (StringUtils.isNotEmpty(mUrl)) {
                setJumpPageDot("查看示例图片");
                Router.from(AfterSaleActivity.this).withUrl(mUrl).start();
            }
        }

        /**
         * Only the colour is set and the superclass is not called, so these links draw without the
         * default underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#3a9de2"));
        }
    }

    /**
     * Fills the shared static jump-attribute map before a router jump. ID is "orderId-goodsId"
     * when the main item is known, status is "1" in edit mode, and zone names the entry point.
     */
    private void setJumpPageDot(String zone) {
        if (mRefundInfo != null && mRefundInfo.getNormalRefundOrderItem() != null) {
            RefundOrderItem refundItem = mRefundInfo.getNormalRefundOrderItem();
            BaseDotBuilder.jumpAttributeMap.put("ID", refundItem.getOrderId() + "-" + refundItem.getGoodsId());
        }
        BaseDotBuilder.jumpAttributeMap.put("status", mIsUpdate ? "1" : "0");
        BaseDotBuilder.jumpAttributeMap.put("zone", zone);
    }

    /**
     * Loads the stored application for edit mode. On success it restores status, reason and labels
     * before showGoods, so those are drawn. It then fills amount, description and images and
     * builds the change snapshot from exactly the restored values.
     */
    final void getRefundReason(final String applyId) {
        QuanotoRequestEngine.ResponseCallback<RefundContent> callback = new QuanotoRequestEngine.ResponseCallback<RefundContent>() {
            @Override
            public void onSuccess2(RefundContent content) {
                mReasonList = content.reason;
                mStatusList = content.deliveryStatus;
                // For apply type 1 the reason is looked up inside the chosen delivery status,
                // which also replaces mReasonList; otherwise the top-level reason list is
                // searched.
                if (mRefundInfo.getApplyType() == 1) {
                    setDefaultStatus(mStatusList, content.applyDeliveryStatus, content.applyReasonId);
                } else {
                    setDefaultReason(mReasonList, content.applyReasonId);
                }
                if (!CollectionUtils.isEmpty(content.descriptionLabels)) {
                    mSelectLabels.clear();
                    mSelectLabels.addAll(content.descriptionLabels);
                }
                showGoods();

                // setText on the description fires its watcher, so a stored description longer
                // than the limit would also be cut here.
                String maxReturn = StringUtils.formatMoney(mRefundInfo.getRefundAmount());
                mReturnMoney.setText(maxReturn);
                mDescription.setText(mRefundInfo.getRefundDescription());
                mUpdateInfo = "num=" + mReturnNum + "reason=" + mChooseReason.getText().toString() + "money=" + maxReturn;
                if (StringUtils.isNotEmpty(mRefundInfo.getRefundDescription())) {
                    mUpdateInfo += "desc=" + mRefundInfo.getRefundDescription();
                }
                // Stored images are shown with no tags, and the free slots drop by their count;
                // with 3 stored images, 5 more can be picked.
                if (mRefundInfo.getImageUrls() != null && mRefundInfo.getImageUrls().size() > 0) {
                    mImageUploadAdapter.setImagesWithTags(mRefundInfo.getImageUrls(), null);
                    mImageUploadAdapter.setMaxCount(MAX_UPLOAD_IMAGE_SIZE - mRefundInfo.getImageUrls().size());
                    for (String image : mRefundInfo.getImageUrls()) {
                        mUpdateInfo += image;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, Object data) {
                // Codes of zero and above, or -90000 and below, get the retry screen, whose
                // listener repeats this request. Other codes show a blocking dialog that closes
                // the screen.
                if (errorCode >= 0 || errorCode <= -90000) {
                    showLoadingNoNetwork();
                    setLoadingNoNetworkListener(() -> getRefundReason(applyId));
                } else {
                    showErrorDialog(msg);
                }
            }
        };
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        RequestBuilder<RefundContent> reqBuilder = new RequestBuilder<>();

        reqBuilder
                .setParser(ResponseParsers.objectParser(RefundContent.class))
                .setCallback(callback);

        // The gateway takes the apply id in the body; the older host puts it in the path.
        if (RefundApi.isGatewayEnabled()) {
            HashMap<String, String> body = new HashMap<>();
            body.put("id", applyId);
            netClient.sendRequest(reqBuilder
                    .setHost(ApiHosts.getGatewayHost())
                    .setPath("/gw/aftersale/user/refund/get/applyId")
                    .setBody(body));
        } else {
            netClient.sendRequest(reqBuilder
                    .setHost(ApiHosts.getSpHost())
                    .setPath("/api/user/refund/" + applyId));
        }
    }

    /**
     * New-mode loading: takes the bought count and stored apply count, shows the goods, then
     * snapshots the form for back-press detection.
     */
    private void getData() {
        if (mRefundInfo.getNormalRefundOrderItem() != null) {
            mBuyCount = mRefundInfo.getNormalRefundOrderItem().getBuyCount();
        }
        mReturnNum = mRefundInfo.getApplyCount();
        showGoods();
        mUpdateInfo = "num=" + mReturnNum + "reason=" + mChooseReason.getText().toString() + "money=" + mReturnMoney.getText().toString();
    }

    /**
     * Type 1 shows the delivery-status row and uses the matching reason title and hint; any other
     * type hides the row. numEditStatus then settles the quantity row for the new type.
     */
    private void setContentDetail() {
        if (mSubmitType == 1) {
            mDeliveryStateLayout.setVisibility(View.VISIBLE);
            mChooseReasonTitle.setText(getString(R.string.an6));
            mChooseReason.setHint(getString(R.string.amw));
        } else {
            mDeliveryStateLayout.setVisibility(View.GONE);
            mChooseReasonTitle.setText(getString(R.string.an5));
            mChooseReason.setHint(getString(R.string.amu));
        }
        numEditStatus();
    }

    /**
     * Swaps the given list into the dialog's content container and clears the confirm text. show()
     * is called only if the dialog is not already showing after showDialog().
     */
    private void showDialog(String title, View contentView) {
        chooseDialog.setTitleText(title);
        chooseDialog.showDialog();
        chooseDialog.setConfirmText("");
        mChooseDialogContainer.removeAllViews();
        mChooseDialogContainer.addView(contentView);
        if (!chooseDialog.isShowing()) {
            chooseDialog.show();
        }
    }

    /**
     * Nothing is shown once the activity is no longer alive. The dialog cannot be cancelled, so
     * the user must confirm, which finishes the screen.
     */
    private void showErrorDialog(String msg) {
        if (activityIsAlive()) {
            DialogUtils.dismissAll();
            CommonDialog dialog = DialogUtils.create((Context) this, (CharSequence) msg, getString(R.string.acg), new DialogCallbacks.DialogClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Falls back to the first reason when none matches the stored id, so a non-empty list always
     * ends with one selected reason; an empty list leaves mSelectReason unchanged.
     */
    private void setDefaultReason(List<RefundReasonInfo> reasonList, int applyReasonId) {
        if (CollectionUtils.isEmpty(reasonList)) {
            return;
        }
        mSelectReason = reasonList.get(0);
        for (RefundReasonInfo info : reasonList) {
            if (info.getRefundReasonId() == applyReasonId) {
                mSelectReason = info;
                break;
            }
        }
        mSelectReason.isSelected = true;
    }

    /**
     * Picks the stored delivery status, or the first one, makes its reasons the active reason
     * list, and then selects the stored reason inside that list.
     */
    private void setDefaultStatus(List<RefundDeliveryStatus> statusList, int deliveryStatus, int applyReasonId) {
        if (CollectionUtils.isEmpty(statusList)) {
            return;
        }
        mDeliveryState = statusList.get(0);
        for (RefundDeliveryStatus state : statusList) {
            if (state.status == deliveryStatus) {
                mDeliveryState = state;
                break;
            }
        }
        mDeliveryState.isSelected = true;
        mReasonList = mDeliveryState.reason;
        setDefaultReason(mDeliveryState.reason, applyReasonId);
    }

    /**
     * Ends loading, appends the main goods card, shows the refund warning when present, sets the
     * paid amount and restores any pre-selected status and reason. It then starts the quantity
     * stepper and turns on page tracking. onReturnNumChange in initReturnNum overwrites the
     * caption set here.
     */
    private void showGoods() {
        endLoading();

        RefundGoodsInfo view = new RefundGoodsInfo(this);
        RefundOrderItem orderItem = mRefundInfo.getNormalRefundOrderItem();
        view.setData(orderItem, true, mRefundInfo.getMaxRefundAmount());
        // addView appends, so each call adds another card; each load path calls this method once.
        mGoodsContainer.addView(view);

        TextView refundWarning = findViewById(R.id.jf);
        if (StringUtils.isNotEmpty(mRefundInfo.getRefundWarning())) {
            refundWarning.setText(mRefundInfo.getRefundWarning());
            refundWarning.setVisibility(View.VISIBLE);
        } else {
            refundWarning.setVisibility(View.GONE);
        }

        mUserPay = mRefundInfo.getMaxRefundAmount();

        // "#0.00" always prints two decimals, e.g. 5 becomes "5.00" and 0.5 becomes "0.50".
        String userPay = new DecimalFormat("#0.00").format(mUserPay);
        mMaxReturnView.setText(String.format(getString(R.string.fd), userPay));

        if (mDeliveryState != null) {
            mDeliveryChoose.setText(mDeliveryState.name);
        }
        if (mSelectReason != null) {
            mChooseReason.setText(mSelectReason.getRefundReasonTitle());
            changeReasonLabels(mSelectReason);
            checkMustFill(mSelectReason);
            showCertifiedInfo(mSelectReason.isCertified);
        }
        // Runs after mUserPay and mBuyCount are set, because the amount formula reads both.
        initReturnNum();
        baseDotBuilder.track = true;
        if (orderItem != null) {
            baseDotBuilder.commAttributeMap.put("ID", orderItem.getOrderId() + "-" + orderItem.getGoodsId());
        }
        baseDotBuilder.commAttributeMap.put("status", mIsUpdate ? "1" : "0");
        statisticsTrack();
    }

    /**
     * Builds the single choice dialog shared by status, reason and batch selection. One adapter
     * holds either holder type, and its action callback drives every selection step.
     */
    private void initComponents() {
        chooseDialog = new ViewDialog(this);
        chooseDialog.setupWindow();
        chooseDialog.setCancelable(false);
        dialogListView = new ListView(this);
        mChooseDialogContainer = new FrameLayout(this);
        mChooseDialogContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chooseDialog.setCustomView(mChooseDialogContainer);
        chooseAdapter = new ComponentAdapter(new DefaultViewHolderRegistry()
                .register(ReasonSelectHolder.class)
                .register(StatusSelectHolder.class));
        chooseAdapter.listener = new ViewActionListener() {
            @Override
            public void onBindAction(CommViewHolder<?> item, int pos) {
            }

            @Override
            public void onAfterAction(CommViewHolder<?> item, int pos, int action) {
                // While the batch selector is attached next to the list (two children), taps on
                // the list underneath are ignored.
                if (mChooseDialogContainer.getChildCount() > 1 && mSelectContainer.getParent() != null) {
                    return;
                }
                boolean needUpdateReason = false;
                // A new delivery status replaces the old one, takes over its reason list and
                // clears the chosen reason, since that reason belonged to the old status. Tapping
                // the status already chosen just closes the dialog.
                if (item instanceof StatusSelectHolder) {
                    RefundDeliveryStatus status = ((StatusSelectHolder) item).getT();
                    if (status == null || status.isSelected) {
                        chooseDialog.dismiss();
                        return;
                    }
                    status.isSelected = true;
                    if (mDeliveryState != null) {
                        mDeliveryState.isSelected = false;
                    }
                    mDeliveryState = status;
                    mDeliveryChoose.setText(mDeliveryState.name);
                    mReasonList = mDeliveryState.reason;
                    mChooseReason.setText("");
                    if (mSelectReason != null) {
                        mSelectReason.isSelected = false;
                        mSelectReason = null;
                    }
                } else if (item instanceof ReasonSelectHolder) {
                    needUpdateReason = true;
                    RefundReasonInfo reasonInfo = ((ReasonSelectHolder) item).getT();
                    // Re-tapping the current reason reopens batch selection for a union reason and
                    // otherwise just closes the dialog.
                    if (reasonInfo == null || reasonInfo.isSelected) {
                        if (reasonInfo != null && reasonInfo.isUnionRefund == 1) {
                            initSelectDaliog();
                        } else {
                            chooseDialog.dismiss();
                        }
                        return;
                    }
                    mNewReason = reasonInfo;
                    mCurrentSelectedPos = pos;
                    // A non-union reason while the batch layout is active: type 0 asks the user to
                    // confirm falling back to one item, and other types fall back silently. Either
                    // way the batch selection is dropped before the reason is applied.
                    if (mNewReason.isUnionRefund == 0 && computerGoodsCount() > 1) {
                        if (mSubmitType == 0) {
                            showIKnowDialog();
                            return;
                        }
                        showSingleGoodsTitleView();
                        changeReasonText(mCurrentSelectedPos);
                        chooseDialog.dismiss();
                        return;
                    }
                }
                // A union reason is applied only after the item-selection step: changeReasonText
                // is called later from the selector's confirm or from an empty item response.
                if (needUpdateReason) {
                    if (mNewReason.isUnionRefund == 1) {
                        initSelectDaliog();
                        return;
                    }
                    changeReasonText(pos);
                }
                chooseAdapter.notifyDataSetChanged();
                chooseDialog.dismiss();
            }
        };
        dialogListView.setAdapter(chooseAdapter);
    }

    /**
     * Inflates the batch selector once and reuses it afterwards, then refreshes its candidate
     * items from the server.
     */
    private void initSelectDaliog() {
        if (mSelectContainer == null) {
            mSelectContainer = LayoutInflater.from(this).inflate(R.layout.e0, null);
            mSelectRecycleView = mSelectContainer.findViewById(R.id.a6u);
            mSelectAllBtn = mSelectContainer.findViewById(R.id.a6v);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mSelectRecycleView.setLayoutManager(layoutManager);
            mSelectAdapter = new RefundItemAdapter();
            mSelectRecycleView.setAdapter(mSelectAdapter);
        }
        getBatchGoodsData();
    }

    /**
     * Fetches the other order items that may join a batch, keyed by order and main item id. The
     * gateway sends them in the body, the older host as query parameters.
     */
    private void getBatchGoodsData() {
        if (mRefundInfo == null || mRefundInfo.getNormalRefundOrderItem() == null) {
            return;
        }
        showLoadingTranslate();
        final String orderId = mRefundInfo.getNormalRefundOrderItem().getOrderId();
        final String orderItemId = mRefundInfo.getNormalRefundOrderItem().getOrderItemId();
        RequestCallbacks.CallbackRequest<List<RefundOrderItem>> callbackRequest = new RequestCallbacks.CallbackRequest<>(new RequestCallbacks.RequestCallback2<List<RefundOrderItem>>() {
            @Override
            public void onError(int errorCode, String msg) {
                endLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(List<RefundOrderItem> item) {
                endLoading();
                // With candidates, the selector slides in over the reason list. With none, the
                // dialog closes and the pending reason is applied to the single item.
                if (item != null && item.size() > 0) {
                    mRefundInfoList = item;
                    showSelectDialog(true, "选择售后商品");
                } else {
                    if (chooseDialog != null) {
                        chooseDialog.dismiss();
                    }
                    showSingleGoodsTitleView();
                    changeReasonText(mCurrentSelectedPos);
                }
            }
        });

        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        RequestBuilder<List<RefundOrderItem>> reqBuilder = new RequestBuilder<>();

        reqBuilder
                .setParser(new RefundApi.RefundOrderItemsParser())
                .setCallback(new RefundApi.ForwardingCallback<>(callbackRequest));

        if (RefundApi.isGatewayEnabled()) {
            Map<String, String> body = new HashMap<>();
            body.put("orderId", orderId);
            body.put("orderItemId", orderItemId);
            netClient.sendRequest(reqBuilder
                    .setHost(ApiHosts.getGatewayHost())
                    .setPath("/gw/aftersale/user/refund/union/item")
                    .setBody(body));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("orderItemId", orderItemId);
            netClient.sendRequest(reqBuilder
                    .setHost(ApiHosts.getSpHost())
                    .setPath("/api/user/refund/union/item")
                    .setParams(params));
        }
    }

    /**
     * Moves the selected flag from the old reason to the pending one and hides any deny message.
     * When pos is inside the active reason list it redraws labels, required fields and certificate
     * text; otherwise only the image hint is hidden.
     */
    private void changeReasonText(int pos) {
        mNewReason.isSelected = true;
        if (mSelectReason != null) {
            mSelectReason.isSelected = false;
        }
        mSelectReason = mNewReason;
        mChooseReason.setText(mSelectReason.getRefundReasonTitle());
        mDenyReasonView.setVisibility(View.GONE);
        if (mReasonList != null && mReasonList.size() > pos) {
            changeReasonLabels(mSelectReason);
            checkMustFill(mSelectReason);
            showCertifiedInfo(mSelectReason.isCertified);
        } else {
            mImageDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming returns the form to single-item layout, cancels the choice dialog and applies the
     * pending reason. Cancelling is disabled after show() so the user must confirm.
     */
    private void showIKnowDialog() {
        DialogUtils.dismissAll();
        Dialog iKnowDialog = DialogUtils.create((Context) AfterSaleActivity.this,
                "退货原因已更改",
                (CharSequence) "该退货原因暂不支持批量申请售后请逐个处理!",
                new DialogCallbacks.DialogClickListener() {
                    @Override
                    public void onClick() {
                        showSingleGoodsTitleView();
                        chooseDialog.cancel();
                        changeReasonText(mCurrentSelectedPos);
                    }
                });
        iKnowDialog.show();
        iKnowDialog.setCancelable(false);
    }

    /**
     * Clears the batch list so computerGoodsCount drops back to 1, deselects every candidate and
     * shows the quantity row again. It also makes the amount editable and recomputes it from the
     * current quantity.
     */
    private void showSingleGoodsTitleView() {
        mSingleGoodsContainer.setVisibility(View.VISIBLE);
        mAfterSaleBatchContainer.setVisibility(View.GONE);
        if (mGoodsShowAdpter != null) {
            if (mGoodsShowAdpter.items != null) {
                mGoodsShowAdpter.items.clear();
            }
            mGoodsShowAdpter.notifyDataSetChanged();
        }
        checkItemDataSelectStatu(false);
        numEditStatus();

        int defaultNum = mBuyCount;
        if (mReturnNum > 0 && mReturnNum <= mBuyCount) {
            defaultNum = mReturnNum;
        }
        mReturnMoney.setEnabled(true);
        onReturnNumChange(defaultNum);
    }

    private RefundImageAdapter mGoodsShowAdpter;

    /**
     * Puts the main item first in the batch list, followed by the selected candidates. The
     * server's total becomes the maximum and the amount field is locked to it, e.g. a total of
     * 45.5 shows "45.50" and cannot be edited.
     */
    private void showBatchGoodsTitleView(float returnMoney) {
        mAfterSaleBatchContainer.setVisibility(View.VISIBLE);
        mSingleGoodsContainer.setVisibility(View.GONE);
        if (mGoodsShowAdpter == null) {
            mGoodsShowAdpter = new RefundImageAdapter();
            mBatchGoodsRv.setAdapter(mGoodsShowAdpter);
        }
        List<RefundOrderItem> list = new ArrayList<RefundOrderItem>();
        // The main item's own maxRefundAmount field is filled from the refund info before display,
        // so the strip can show it.
        mRefundInfo.getNormalRefundOrderItem().maxRefundAmount = mRefundInfo.getMaxRefundAmount();
        list.add(0, mRefundInfo.getNormalRefundOrderItem());
        for (RefundOrderItem item : mRefundInfoList) {
            if (item.selected) {
                list.add(item);
            }
        }
        mGoodsShowAdpter.items = list;
        mGoodsShowAdpter.context = this;
        mGoodsShowAdpter.notifyDataSetChanged();
        numEditStatus();
        String returnMoneyStr = StringUtils.formatMoney(returnMoney);
        mMaxReturn = returnMoney;

        mReturnMoney.setText(returnMoneyStr);
        mReturnMoney.setEnabled(false);
        mMaxReturnView.setText(String.format(getString(R.string.fd), returnMoneyStr));
    }

    /**
     * Sets every candidate's flag to the same value. The adapter is only refreshed when there are
     * candidates, and only then can it have been created.
     */
    private void checkItemDataSelectStatu(boolean flag) {
        if (mRefundInfoList != null && mRefundInfoList.size() > 0) {
            for (RefundOrderItem item : mRefundInfoList) {
                item.selected = flag;
            }
            mSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the quantity row only for type 0 with a single item; type 1 and batch requests never
     * show it.
     */
    private void numEditStatus() {
        if (mSubmitType == 1) {
            mApplyCount.setVisibility(View.GONE);
        } else if (computerGoodsCount() > 1) {
            mApplyCount.setVisibility(View.GONE);
        } else {
            mApplyCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the flow layout with selected labels first, followed by the reason's unselected
     * labels. It hides the layout only when both lists are empty. The old visible set is copied
     * before mShowLabels is cleared so the appearance check below can compare against it.
     */
    private void changeReasonLabels(RefundReasonInfo reasonInfo) {
        if (CollectionUtils.isEmpty(reasonInfo.descriptionLabels)
                && CollectionUtils.isEmpty(mSelectLabels)) {
            mLabelsFlowLayout.setVisibility(View.GONE);
            mLabelsFlowLayout.removeAllViews();
        } else {
            mLabelsFlowLayout.setVisibility(View.VISIBLE);
            mLabelsFlowLayout.removeAllViews();
            final ArrayList<RefundDescLabel> cacheLabels = new ArrayList<>(mShowLabels);
            mShowLabels.clear();
            if (mSelectLabels != null) {
                for (RefundDescLabel selectLabel : mSelectLabels) {
                    mLabelsFlowLayout.addView(createLabel(selectLabel));
                }
            }
            if (reasonInfo.descriptionLabels != null) {
                for (final RefundDescLabel descLabel : reasonInfo.descriptionLabels) {
                    if (!mSelectLabels.contains(descLabel)) {
                        mLabelsFlowLayout.addView(createLabel(descLabel));
                    }
                }
            }
            // Posted so it runs after layout, when getCanShowChildCount knows how many children
            // fit. Child i past the selected ones maps to reason label i - size; with 2 selected,
            // child 3 maps to reason label 1.
            mLabelsFlowLayout.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mLabelsFlowLayout.getCanShowChildCount(); i++) {
                        int size = mSelectLabels.size();
                        if (reasonInfo.descriptionLabels != null && i >= size) {
                            if (reasonInfo.descriptionLabels.size() > i - size) {
                                RefundDescLabel label = reasonInfo.descriptionLabels.get(i - size);
                                mShowLabels.add(label);
                                // The appearance event fires only for labels that were not visible
                                // in the previous pass.
                                if (!cacheLabels.contains(label)) {
                                    TrackUtils.track(AfterSaleActivity.this, new ResponseAction().startBuild()
                                            .buildActionType("售后标签出现")
                                            .buildExtKey("order_id", mRefundInfo.getNormalRefundOrderItem().getOrderId())
                                            .buildExtKey("goods_id", "" + mRefundInfo.getNormalRefundOrderItem().getProductId())
                                            .buildExtKey("refound_tag_name", label.getName())
                                            .buildExtKey("refound_reason", mChooseReason.getText().toString())
                                            .buildExtKey("refound_type", mDotRefundType)
                                            .commit());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a 24 dp pill for one label. Tapping toggles its membership in mSelectLabels, records
     * a select or unselect click event and restyles the pill. The membership check uses the list's
     * contains.
     */
    private View createLabel(final RefundDescLabel descLabel) {
        final TextView labelText = new TextView(this);
        labelText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPxFloat(24)));
        labelText.setGravity(Gravity.CENTER);
        labelText.setPadding(DensityUtils.dpToPxFloat(13), 0, DensityUtils.dpToPxFloat(13), 0);
        labelText.setText(descLabel.getName());
        labelText.setTextSize(12);
        setLabelStatus(labelText, mSelectLabels.contains(descLabel));
        labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelect = mSelectLabels.contains(descLabel);
                if (isSelect) {
                    mSelectLabels.remove(descLabel);
                    TrackUtils.track(AfterSaleActivity.this, new ClickAction().startBuild()
                            .buildActionType("售后标签点击取消")
                            .buildExtKey("order_id", mRefundInfo.getNormalRefundOrderItem().getOrderId())
                            .buildExtKey("goods_id", "" + mRefundInfo.getNormalRefundOrderItem().getProductId())
                            .buildExtKey("refound_tag_name", descLabel.getName())
                            .buildExtKey("refound_reason", mChooseReason.getText().toString())
                            .buildExtKey("refound_type", mDotRefundType)
                            .commit());
                } else {
                    mSelectLabels.add(descLabel);
                    TrackUtils.track(AfterSaleActivity.this, new ClickAction().startBuild()
                            .buildActionType("售后标签点击选中")
                            .buildExtKey("order_id", mRefundInfo.getNormalRefundOrderItem().getOrderId())
                            .buildExtKey("goods_id", "" + mRefundInfo.getNormalRefundOrderItem().getProductId())
                            .buildExtKey("refound_tag_name", descLabel.getName())
                            .buildExtKey("refound_reason", mChooseReason.getText().toString())
                            .buildExtKey("refound_type", mDotRefundType)
                            .commit());
                }
                setLabelStatus(labelText, !isSelect);
            }
        });
        return labelText;
    }

    /**
     * Selected and unselected labels get separate rounded backgrounds and text colour resources;
     * only the selected style draws an outline.
     */
    private void setLabelStatus(TextView labelText, boolean isSelect) {
        labelText.setBackground(isSelect
                ? new RoundRectDrawable(DensityUtils.dpToPx(24), 0x0DFF0000, 0xFFE31436, 1)
                : new RoundRectDrawable(DensityUtils.dpToPx(24), 0xFFF5F5F5, Color.TRANSPARENT, 0));
        labelText.setTextColor(ContextCompat.getColor(this, isSelect ? R.color.o6 : R.color.nv));
    }

    /**
     * Skips the open transition, then sets up views, dialog and data in that order, because each
     * step uses fields from the one before. Tracking stays off until showGoods turns it on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        baseDotBuilder.track = false;
        initViews();
        initComponents();
        initData(getIntent());
        initListeners();
    }

    /**
     * Slides the batch selector horizontally over 800 ms. Sliding out from 0 removes the selector
     * and restores the reason title, leaving the reason list visible. Sliding in only refreshes
     * the selector's list.
     */
    private void dialogContentAnim(float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(800);
        animator.setTarget(mSelectContainer);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float distance = (float) animation.getAnimatedValue();
                mSelectContainer.setTranslationX(distance);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (start < 1) {
                    mChooseDialogContainer.removeView(mSelectContainer);
                    mSelectContainer.setTranslationX(0);
                    chooseDialog.setTitleText(mChooseReasonTitle.getText().toString());
                    chooseDialog.showDialog();
                    chooseDialog.setConfirmText("");
                } else {
                    mSelectAdapter.notifyDataSetChanged();
                }
            }
        });
        animator.start();
    }

    /**
     * Shows the batch selector. A fresh selection ticks every candidate, while an existing batch
     * ticks only the items already in it. Confirm either fetches the batch amount or falls back to
     * single-item mode, and applies the pending reason in both cases. An empty candidate list
     * shows nothing.
     */
    private void showSelectDialog(final boolean needAnimation, String title) {
        if (mRefundInfoList == null || mRefundInfoList.size() <= 0) {
            return;
        }
        chooseDialog.setTitleText(title);
        mSelectAdapter.itemClickListener = new RefundItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RefundOrderItem item) {
                mSelectAllBtn.setSelected(checkAllSelectBtn());
            }
        };
        if (computerGoodsCount() <= 1 || mGoodsShowAdpter == null) {
            checkItemDataSelectStatu(true);
        } else {
            List<RefundOrderItem> goodsDatas = mGoodsShowAdpter.items;
            if (goodsDatas != null && goodsDatas.size() > 1) {
                // 默认选中、编辑过的商品
                checkItemDataSelectStatu(false);
                // Index 0 of the batch list is the main item, so matching starts at 1.
                for (int i = 1; i < goodsDatas.size(); i++) {
                    for (RefundOrderItem item : mRefundInfoList) {
                        if (goodsDatas.get(i).getOrderItemId().equals(item.getOrderItemId())) {
                            item.selected = true;
                            break;
                        }
                    }
                }
            }
        }
        mSelectAdapter.setContextAndItems(AfterSaleActivity.this, mRefundInfoList);
        mSelectAdapter.notifyDataSetChanged();
        mSelectAllBtn.setSelected(checkAllSelectBtn());
        mSelectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectAllBtn.setSelected(!mSelectAllBtn.isSelected());
                checkItemDataSelectStatu(mSelectAllBtn.isSelected());
            }
        });
        chooseDialog.setConfirmText("确认");
        chooseDialog.setOnConfirmClick(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                if (computerSelectCount() > 0) {
                    onBatchGoodsSubmit();
                } else {
                    showSingleGoodsTitleView();
                }
                changeReasonText(mCurrentSelectedPos);
            }
        });
        // The item list is held at 55% of the screen height.
        mSelectRecycleView.getLayoutParams().height = (int) (DensityUtils.getScreenHeight() * 0.55);
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from the edit button the back arrow closes the dialog; after the
                // slide-in it slides the selector back out to the reason list.
                if (!needAnimation) {
                    chooseDialog.cancel();
                } else {
                    dialogContentAnim(0, DensityUtils.getScreenWidth());
                }
            }
        };
        chooseDialog.backView.setVisibility(View.VISIBLE);
        chooseDialog.backView.setOnClickListener(backListener);
        chooseDialog.setHelpIcon(true);
        DialogCallbacks.DialogClickListener closeListener = new DialogCallbacks.DialogClickListener() {
            @Override
            public void onClick() {
            }
        };
        if (chooseDialog.closeIcon != null) {
            chooseDialog.closeIcon.setOnClickListener(v -> {
                chooseDialog.dismiss();
                closeListener.onClick();
            });
        }
        // The selector is removed before being added because addView throws if the child still has
        // a parent. In edit mode the reason list is removed so only the selector shows; otherwise
        // the selector starts off-screen and slides in.
        mChooseDialogContainer.removeView(mSelectContainer);
        mChooseDialogContainer.addView(mSelectContainer);
        if (!needAnimation) {
            mChooseDialogContainer.removeView(dialogListView);
        } else {
            mSelectContainer.setTranslationX(DensityUtils.getScreenWidth());
            dialogContentAnim(DensityUtils.getScreenWidth(), 0);
        }
        if (!chooseDialog.isShowing()) {
            chooseDialog.show();
        }
    }

    /**
     * True only when there is at least one candidate and every one is selected.
     */
    private boolean checkAllSelectBtn() {
        if (mRefundInfoList != null && mRefundInfoList.size() > 0) {
            for (RefundOrderItem item : mRefundInfoList) {
                if (!item.selected) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Joins the main item id and every selected candidate id with commas, e.g. "A,B,C", and asks
     * the server for the combined refundable amount. The result then fills the batch layout.
     */
    private void onBatchGoodsSubmit() {
        if (mRefundInfoList == null || mRefundInfoList.size() <= 0 || mRefundInfo == null || mRefundInfo.getNormalRefundOrderItem() == null) {
            return;
        }
        String orderItemIds = mRefundInfo.getNormalRefundOrderItem().getOrderItemId();
        for (RefundOrderItem item : mRefundInfoList) {
            if (item.selected) {
                orderItemIds += "," + item.getOrderItemId();
            }
        }
        mDotRefundType = "batch_after_sale";
        showLoadingTranslate();
        RequestCallbacks.CallbackRequest<Float> callbackRequest = new RequestCallbacks.CallbackRequest<>(new RequestCallbacks.RequestCallback2<Float>() {
            @Override
            public void onError(int errorCode, String msg) {
                endLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(Float returnMoney) {
                endLoading();
                showBatchGoodsTitleView(returnMoney);
            }
        });
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        RequestBuilder<Float> reqBuilder = new RequestBuilder<>();

        reqBuilder
                .setParser(new RefundApi.RefundMoneyParser())
                .setCallback(new RefundApi.ForwardingCallback<>(callbackRequest));

        if (RefundApi.isGatewayEnabled()) {
            Map<String, String> body = new HashMap<>();
            body.put("orderItemIds", orderItemIds);
            netClient.sendRequest(reqBuilder
                    .setHost(ApiHosts.getGatewayHost())
                    .setPath("/gw/aftersale/user/refund/union/get")
                    .setBody(body));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("orderItemIds", orderItemIds);
            netClient.sendRequest(reqBuilder
                    .setHost(ApiHosts.getSpHost())
                    .setPath("/api/user/refund/union")
                    .setParams(params));
        }
    }

    /**
     * Shows the certificate line only for a reason with isCertified 1 and a non-empty text. The
     * tap opens the link with a skip-action tracking id built from order and goods ids.
     */
    private void showCertifiedInfo(int isCertified) {
        if (!TextUtils.isEmpty(mCertifiedText) && isCertified == 1) {
            mCertifiedView.setVisibility(View.VISIBLE);
            mCertifiedView.setText(mCertifiedText);
            mCertifiedView.setOnClickListener((v) -> {
                if (!TextUtils.isEmpty(mCertifiedLink)) {
                    Router.from(this).withUrl(mCertifiedLink)
                            .withParam("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                    .buildID("订单" + mRefundInfo.getNormalRefundOrderItem().getOrderId() + "-商品" + mRefundInfo.getNormalRefundOrderItem().getGoodsId())
                                    .buildZone("正品溯源")
                                    .commit()).start();
                }
            });
        } else {
            mCertifiedView.setVisibility(View.GONE);
        }
    }

    /**
     * While the loading view is visible the screen closes at once. Otherwise unsaved changes bring
     * up a discard dialog, worded by apply type and edit mode, whose negative button closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (activityIsAlive()) {
            if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                if (isUpdate()) {
                    int resId = mSubmitType == 1 ?
                            (mIsUpdate ? R.string.ac4 : R.string.ac1) :
                            (mIsUpdate ? R.string.ac3 : R.string.ac0);
                    DialogUtils.dismissAll();
                    final CommonDialog dialog = DialogUtils.create(this, getString(resId), getString(R.string.jd), getString(R.string.f6));
                    dialog.setNegativeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    finish();
                }
            }
        }
    }


    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            // Handles the action whose value matches the customer-service icon's tag, using the
            // entrance fetched in initData; selectType 1 selects the "self" route and any other
            // value "pop".
            case 131072:
                RefundLinkHelper.openRefundContact(this, 1 == mEntrance.selectType ? "self" : "pop", 12, mRefundInfo, mEntrance.qiyuDomain, mEntrance.merchantId, "");
                break;
            // Same value as the title view hidden in edit mode; it opens the after-sale policy
            // page.
            case 524288:
                setJumpPageDot("售后政策");
                Router.from(this).withUrl(ApiHosts.getMHost() + "/refund/policy.html").start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult -->> requestCode: " + requestCode + " resultCode: " + resultCode);
        // Only successful results with data reach the picker. Request 136 also clears the strip
        // background and scrolls to the last item; request 102 goes to the adapter's own result
        // handler.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 136) {
                mImageUploadAdapter.forwardResult(resultCode, data);
                mImageUploadWidget.setBackgroundResource(0);
                mImageUploadWidget.smoothScrollToPosition(mImageUploadAdapter.getItemCount() - 1);
            } else if (requestCode == 102) {
                mImageUploadAdapter.onActivityResult(resultCode, data);
            }
        }
    }

    @Override
    public String getStatisticPageType() {
        return "afterSalePage";
    }
}
