/*
 * Collects an after-sale request (refund only, or return with refund) for one order item, and can
 * widen it to a batch of other items from the same order. onCreate binds views, builds one
 * reusable choose dialog, reads the intent extras and then attaches listeners. A new application
 * fills the form at once through getData and showGoods; an edit first loads the server's reasons
 * through getRefundReason, then fills the form. Delivery status, reason, labels, amount,
 * description and images are kept in fields that submitApply checks before submit sends them to
 * submitSingleGoods or submitBatch, chosen by computerGoodsCount. handleSesame recomputes the
 * fast-refund agreement widgets whenever the maximum or the typed amount changes.
 */
package com.quanoto.aftersale.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.aftersale.AfterSaleEvent;
import com.quanoto.aftersale.holder.ReasonSelectHolder;
import com.quanoto.aftersale.holder.StatusSelectHolder;
import com.quanoto.aftersale.model.ApplyAfterSaleInfo;
import com.quanoto.aftersale.model.RefundAutoAudit;
import com.quanoto.aftersale.model.RefundContent;
import com.quanoto.aftersale.model.RefundDeliveryStatus;
import com.quanoto.aftersale.model.RefundDescLabel;
import com.quanoto.aftersale.model.RefundGift;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.model.RefundReasonInfo;
import com.quanoto.aftersale.model.RefundStatus;
import com.quanoto.aftersale.model.SesameModel;
import com.quanoto.aftersale.widgit.RefundGoodsInfo;
import com.quanoto.base.service.customer.CustomerEntrance;
import com.quanoto.base.ui.NumComponent;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.modules.brick.adapter.comm.ComponentAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.widget.PhoneClickSpan;
import com.bradelor.text.TagTextView;

import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.dialog.DialogFactory2;
import app.dialog.MessageDialog;
import app.dialog.ViewDialog;

import app.image.picker.ImagePickerAdapter;
import app.image.picker.PickerConfig;
import app.image.picker.PictureListPresenter;

import app.aftersale2.AlipayRefundUrlBuilder;
import app.aftersale2.RefundLinkHelper;

import account.ServiceRegistry;
import app.customer.CustomerServiceEntrance;

import refund.RefundApi;
import refund.ui.RefundImageAdapter;
import refund.ui.RefundItemAdapter;

import router.RouterInitializer;

import ui.decoration.SpaceItemDecoration2;

import tags.Tag2;

import res.ResourceUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后申请页面
 */

public class AfterSaleActivity extends BaseActivity {

    /**
     * Order item read from the "cart_goods_item" extra; its order item id is what
     * submitSingleGoods sends, and after success its status fields are updated and it is posted on
     * EventBus.
     */
    private OrderItemList mGoodsInfo;
    //获取的退货原因
    private List<RefundReasonInfo> mReasonList;

    //获取的退货物流状态
    private List<RefundDeliveryStatus> mStatusList;

    //数量
    private int mBuyCount;

    //退款最大可退金额
    private float mMaxReturn;

    //用户支付金额
    private float mUserPay;

    //商品数量
    private int mReturnNum;

    //选中的退货原因
    private RefundReasonInfo mSelectReason;

    //临时的新的退货原因
    private RefundReasonInfo mNewReason;

    //选中的退货物流状态
    private RefundDeliveryStatus mDeliveryState;

    //修改申请/申请退款
    private boolean mIsUpdate;

    //是否需要必须检测判断
    private boolean mDescMust;
    /**
     * Set from the chosen reason in checkMustFill; when true, submitApply refuses to submit unless
     * at least one non-empty image URL remains.
     */
    private boolean mImageMust;

    /**
     * Read from the "refund_info" extra and dereferenced without a null check in initData, so a
     * missing extra ends in that method's catch block. It supplies the normal order item, the
     * amount range, gifts, the keyCard flag and, when editing, the values already submitted.
     */
    private RefundInfo mRefundInfo;
    //申请售后类型
    private int mSubmitType;

    //保存需要提交的退款信息
    private String mSubmitDesc;
    /**
     * The mSubmit fields are a snapshot that submitApply takes before validating; submit passes
     * them on, possibly later from the edit confirmation dialog.
     */
    private String mSubmitAmount;
    /**
     * URLs straight from the picker adapter; submitApply only uses its filtered copy for the image
     * check.
     */
    private List<String> mSubmitImageList;

    /**
     * Other items of the same order, returned by getBatchGoodsData; each item's selected flag is
     * the batch selection that counting, amount lookup and batch submission all read.
     */
    private List<RefundOrderItem> mRefundInfoList = new ArrayList<>();

    /**
     * Reason-list position of the last clicked reason, kept so changeReasonText can apply that
     * reason after the batch picker closes or the single-item fallback runs.
     */
    private int mCurrentSelectedPos = 0;

    /**
     * Baseline fingerprint "num=…reason=…money=…" plus an optional "desc=…" and the image URLs,
     * with no separators. isUpdate rebuilds the same format and compares against it to decide
     * whether leaving needs a confirm dialog.
     */
    private String mUpdateInfo;

    /**
     * Certified text and link come from ApplyAfterSaleInfo when present, else from their own
     * extras; showCertifiedInfo shows them only for reasons with isCertified == 1.
     */
    private String mCertifiedText;
    private String mCertifiedLink;
    /**
     * Result of the customer-service entrance lookup; onTitleAction reads it when the title
     * contact icon is pressed, and that icon becomes visible only after a successful lookup.
     */
    private CustomerEntrance mEntrance;
    private ApplyAfterSaleInfo mSaleInfo;
    /**
     * While this view is visible, the submit button only toasts its text; checkMustFill shows it
     * for disabled reasons and changeReasonText hides it first.
     */
    private TextView mDenyReasonView;
    private TextView mImageStarView;
    private LinearLayout mGiftContainer;
    private ScrollView mScrollView;
    /**
     * Holds "refunds", "only_refund" or "batch_after_sale" and is sent as refound_type with label
     * click tracking.
     */
    private String mDotRefundType = "";        //埋点使用

    /**
     * Contact icon in the title bar, found by tag 131072, the same value onTitleAction handles;
     * hidden until the entrance lookup reports a non-zero selectType.
     */
    private ImageView mCustImg;
    private LinearLayout mGoodsContainer;
    /**
     * Custom content of chooseDialog; its children are swapped between dialogListView and
     * mSelectContainer, and during the batch slide-in both are attached at once.
     */
    private FrameLayout mChooseDialogContainer;
    /**
     * Quantity stepper; initReturnNum bounds it to 1..mBuyCount and each step recomputes the
     * maximum amount.
     */
    private NumComponent mEnterNum;
    private TextView mChooseReasonTitle;
    private TextView mChooseReason;
    /**
     * Refund amount input; its watcher keeps two decimals, and it is disabled when keyCard is
     * non-zero or in batch mode, where the server total is used.
     */
    private EditText mReturnMoney;
    private EditText mDescription;
    /**
     * Shows the maximum refundable amount; a click opens the refund instructions page.
     */
    private TextView mMaxReturnView;
    private TextView mImageDetail;
    /**
     * Amount error line, shown by submitApply and hidden again on every amount edit.
     */
    private TextView mErrorTips;
    /**
     * Remaining-character counter for the 200-character description.
     */
    private TextView mNum;
    /**
     * Chip row of description labels, rebuilt by changeReasonLabels.
     */
    private FlowLayout mLabelsFlowLayout;

    /**
     * Clicking anywhere in this container moves focus to the description field.
     */
    private View mReasonContainer;
    /**
     * Visible only for submit type 1; while visible, both opening the reason list and submitting
     * need a delivery status first.
     */
    private View mDeliveryStateLayout;
    private TextView mDeliveryChoose;
    private TextView mCertifiedView;
    /**
     * Row holding the quantity stepper; numEditStatus hides it for submit type 1 and for batches.
     */
    private View mApplyCount;
    /**
     * Submit button; its text changes for edit mode and with the agreement checkbox, and it is
     * hidden while the keyboard is shown.
     */
    private TextView mButton;

    /**
     * The select panel views are inflated once, on first use in initSelectDaliog.
     */
    private BaseSafetyRecyclerView mSelectRecycleView;
    private View mSelectContainer;
    /**
     * Adapter of the batch header; its items are the current item at index 0 plus the selected
     * siblings, and computerGoodsCount reads its size, so clearing it returns the screen to
     * single-item mode.
     */
    private RefundImageAdapter mGoodsShowAdpter;
    /**
     * Checklist adapter in the batch picker, fed with mRefundInfoList.
     */
    private RefundItemAdapter mSelectAdapter;
    /**
     * Select-all toggle of the batch picker; its selected state mirrors checkAllSelectBtn.
     */
    private TextView mSelectAllBtn;
    //原因选择dialog
    private ViewDialog chooseDialog;
    /**
     * Shared adapter for both dialog lists; replaceItems swaps delivery statuses and reasons, and
     * the registered holders render each bean type.
     */
    private ComponentAdapter chooseAdapter;
    /**
     * List shown inside mChooseDialogContainer for status and reason choices.
     */
    private ListView dialogListView;

    /**
     * Shown only for sesame flag 0; submitSingleGoods sends sesame 0 when it is checked and 1 when
     * it is not.
     */
    private CheckBox mSesameCheckBox;
    private TagTextView mSesameTip;
    private TextView mSesameTopTip;
    /**
     * Set only from ApplyAfterSaleInfo; when null every agreement widget stays hidden and sesame
     * -1 is sent.
     */
    private SesameModel mSesameModel;
    //申请金额是否超过限制
    private boolean mOutLimiting = false;

    /**
     * Horizontal list that shows the items of a batch.
     */
    private BaseSafetyRecyclerView mBatchGoodsRv;
    /**
     * mSingleGoodsContainer and mAfterSaleBatchContainer are shown one at a time by the single and
     * batch title-view methods.
     */
    private View mSingleGoodsContainer;
    private LinearLayout mAfterSaleBatchContainer;
    /**
     * Opens the batch picker directly, without the slide animation over the reason list.
     */
    private TextView mAfterSaleBatchGoodsEdit;

    /**
     * Horizontal strip of picked and uploaded images.
     */
    private RecyclerView mImageUploadWidget;
    /**
     * Picker adapter; getUrls feeds submission and hasUploading blocks the submit button while
     * uploads run.
     */
    private ImagePickerAdapter mImageUploadAdapter;

    /**
     * Labels the user has chosen; they survive reason changes, are always shown first, and in edit
     * mode are prefilled from the server.
     */
    private ArrayList<RefundDescLabel> mSelectLabels = new ArrayList<>();
    /**
     * Labels of the current reason that fit in the chip row, recomputed after layout.
     */
    private ArrayList<RefundDescLabel> mShowLabels = new ArrayList<>();
    /**
     * Backing list handed to PickerConfig; onItemsChanged scans it to lower the picker limit.
     */
    private List<ImageGallery.ImageItem> imageItems = new ArrayList<>();

    /**
     * Handles the submit button, the maximum-amount text and the description container.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submission is refused in order: a visible deny reason, then images still uploading,
            // then the full checks in submitApply.
            if (v.getId() == R.id.ac1) {
                // 有不可申请原因时直接提示
                if (mDenyReasonView.getVisibility() == View.VISIBLE) {
                    String denyReason = mDenyReasonView.getText().toString();
                    // A visible but empty deny reason silently does nothing.
                    if (StringHelper.isNotEmpty(denyReason)) {
                        ToastUtils.showTextToast(denyReason);
                    }
                } else if (mImageUploadAdapter.hasUploading()) {
                    ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_6));
                } else {
                    submitApply();
                }
            } else if (v.getId() == R.id.ad_) {
                // Opens the refund instructions page on the API host; getSkipAction also fires its
                // click tracking here.
                RouterInitializer.createRouter(AfterSaleActivity.this)
                        .withUrl(ApiHosts.getHost() + "/refund/desc.html")
                        .putExtra("com_quanoto_modules_track_skip_action", getSkipAction("refund_instructions"))
                        .start();
            } else if (v.getId() == R.id.reason_container) {
                mDescription.requestFocus();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before initComponents and initData, which write to the bound views;
        // listeners come last, so text set synchronously in initData does not fire the amount
        // watcher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_sale_activity);
        // Keeps the soft keyboard hidden when the page opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        initComponents();
        initData(getIntent());
        initListeners();
    }

    private void initViews() {
        mTitleLayout = findViewById(R.id.q);
        // The title layout is assigned first because the icon lookup and later title calls depend
        // on it.
        mCustImg = (ImageView) mTitleLayout.findViewWithTag(131072);
        mCustImg.setVisibility(View.GONE);
        mGoodsContainer = findViewById(R.id.ad6);
        mLoadingView = findViewById(R.id.loading_view_3);
        mEnterNum = findViewById(R.id.add);
        mEnterNum.setDisableAdd(true);
        mChooseReasonTitle = findViewById(R.id.acp);
        mChooseReason = findViewById(R.id.aco);
        mDeliveryStateLayout = findViewById(R.id.acs);
        mDeliveryChoose = findViewById(R.id.acr);
        mCertifiedView = findViewById(R.id.acm);
        mApplyCount = findViewById(R.id.ac0);
        mReturnMoney = findViewById(R.id.return_money);
        mDescription = findViewById(R.id.description_2);
        mMaxReturnView = findViewById(R.id.ad_);
        mErrorTips = findViewById(R.id.adb);
        mNum = findViewById(R.id.act);
        mLabelsFlowLayout = findViewById(R.id.adg);
        mReasonContainer = findViewById(R.id.reason_container);

        mButton = findViewById(R.id.ac1);
        mButton.setOnClickListener(mOnClickListener);
        mMaxReturnView.setOnClickListener(mOnClickListener);
        // 手动让页面失去焦点
        findViewById(R.id.q).requestFocus();

        mImageDetail = findViewById(R.id.image_detail);
        mReasonContainer.setOnClickListener(mOnClickListener);
        mDenyReasonView = findViewById(R.id.deny_reason_view);
        mImageStarView = findViewById(R.id.ade);
        mGiftContainer = findViewById(R.id.ada);
        mScrollView = findViewById(R.id.adh);

        mImageUploadWidget = findViewById(R.id.adp);//只是下面那一个图片的

        mSingleGoodsContainer = findViewById(R.id.ad8);
        mAfterSaleBatchContainer = findViewById(R.id.ac2);

        mSesameCheckBox = findViewById(R.id.att);
        mSesameTip = findViewById(R.id.adi);
        mSesameTopTip = findViewById(R.id.adn);
        mBatchGoodsRv = findViewById(R.id.acx);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBatchGoodsRv.setLayoutManager(layoutManager);
        mAfterSaleBatchGoodsEdit = findViewById(R.id.ad7);

        // Pill-shaped background for the edit button.
        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(26.0F), Color.WHITE, Color.parseColor("#bbbbbb"), DensityUtils.dpToPx(1.0F));
        mAfterSaleBatchGoodsEdit.setBackground(bg);

        mImageUploadWidget.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Thumbnails take two-ninths of the screen width less a scaled 10: on a 1080 px screen
        // that is 240 minus scaleInt(10), square.
        int itemSize = DensityUtils.getScreenWidth() * 2 / 9 - DensityUtils.scaleInt(10);
        // The picker starts with room for 8 images.
        mImageUploadAdapter = new PickerConfig(this, imageItems)
                .setMaxCount(8)
                .setItemSize(itemSize, itemSize)
                .setPlaceholder(R.drawable.after_sale_activity_img_2)
                .setStickerSize(600, 600)
                .build();
        mImageUploadAdapter.setListener(new PictureListPresenter.Callback2() {
            @Override
            public void onItemsChanged(List<ImageGallery.ImageItem> data) {
                // An empty list leaves the limit unchanged.
                if (!ListUtils.isEmptyCollection(data)) {
                    // Counts entries of imageItems whose local path starts with
                    // "no_local_path_prefix_" and lowers the limit by that count, e.g. 3 such
                    // entries leave room for 5 more.
                    int localPathSize = 0;
                    for (ImageGallery.ImageItem imageItem : imageItems) {
                        if (imageItem.getLocalPath().startsWith("no_local_path_prefix_")) {
                            localPathSize++;
                        }
                    }
                    mImageUploadAdapter.setMaxCount(8 - localPathSize);
                }
            }

            @Override
            public void onReset() {

            }
        });

        mImageUploadWidget.setAdapter(mImageUploadAdapter);
        // A zero change duration stops item updates from cross-fading in the default item
        // animator.
        mImageUploadWidget.getItemAnimator().setChangeDuration(0);
        mImageUploadWidget.addItemDecoration(new SpaceItemDecoration2(8));
        mLabelsFlowLayout.setIsHorizontalCenter(false);
        mLabelsFlowLayout.setVerticalCenter(true);
    }

    private void initComponents() {
        // The dialog is built once here; its title, buttons and content are set again each time it
        // is shown.
        chooseDialog = new ViewDialog(this);
        chooseDialog.setHelpIcon(true);
        chooseDialog.setCancelable(false);
        dialogListView = new ListView(this);
        mChooseDialogContainer = new FrameLayout(this);
        mChooseDialogContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        chooseDialog.setCustomView(mChooseDialogContainer);
        chooseAdapter = new ComponentAdapter(new DefaultViewHolderRegistry()
                .register(ReasonSelectHolder.class)
                .register(StatusSelectHolder.class)
        );
        // Handles picks from both lists and moves the delivery status, the reason and the
        // batch/single mode to match.
        chooseAdapter.listener = new ViewActionListener() {
            @Override
            public void onAfterAction(CommViewHolder holder, int position, int actionId) {
                // 非法点击
                if (mChooseDialogContainer.getChildCount() > 1 && mSelectContainer.getParent() != null) {
                    return;
                }
                boolean shouldSet = false;
                if (holder instanceof StatusSelectHolder) {
                    StatusSelectHolder statusHolder = (StatusSelectHolder) holder;
                    RefundDeliveryStatus bean = statusHolder.getT();
                    // Picking the status that is already selected just closes the dialog.
                    if (bean == null || bean.isSelected) {
                        chooseDialog.dismiss();
                        return;
                    }
                    // Only one status is flagged: the new one is set and the old one cleared.
                    bean.isSelected = true;
                    if (mDeliveryState != null) {
                        mDeliveryState.isSelected = false;
                    }
                    mDeliveryState = bean;
                    mDeliveryChoose.setText(mDeliveryState.name);
                    //退货状态变化，更新原因
                    mReasonList = mDeliveryState.reason;
                    mChooseReason.setText("");
                    if (mSelectReason != null) {
                        mSelectReason.isSelected = false;
                        mSelectReason = null;
                    }
                } else if (holder instanceof ReasonSelectHolder) {
                    ReasonSelectHolder reasonHolder = (ReasonSelectHolder) holder;
                    RefundReasonInfo bean = reasonHolder.getT();
                    // Re-picking the selected reason reopens the batch picker when it allows union
                    // refunds, otherwise it just closes.
                    if (bean == null || bean.isSelected) {
                        if (bean != null && bean.isUnionRefund == 1) {
                            initSelectDaliog();
                        } else {
                            chooseDialog.dismiss();
                        }
                        return;
                    }
                    // The pick stays tentative in mNewReason; changeReasonText commits it later.
                    mNewReason = bean;
                    // 记住当前选择的item
                    mCurrentSelectedPos = position;
                    // The reason cannot cover several items while a batch is active: submit type 0
                    // explains this in a dialog, other types fall back to single mode at once;
                    // both paths end by applying the reason.
                    if (mNewReason.isUnionRefund == 0 && computerGoodsCount() > 1) {    //不支持多件商品、且当前选中退款原因不支持多件商品
                        if (mSubmitType == 0) {
                            showIKnowDialog();
                        } else {
                            showSingleGoodsTitleView();
                            changeReasonText(mCurrentSelectedPos);
                            chooseDialog.dismiss();
                        }
                        return;
                    }
                    shouldSet = true;
                }

                // Union reasons fetch the sibling items first; their reason text is applied when
                // the picker's cancel listener runs or when no siblings come back.
                if (shouldSet && mNewReason.isUnionRefund == 1) {
                    initSelectDaliog();
                } else {
                    if (shouldSet) {
                        changeReasonText(position);
                    }
                    // Redraws the list so the moved isSelected flags show.
                    chooseAdapter.notifyDataSetChanged();
                    chooseDialog.dismiss();
                }
            }

            @Override
            public void onBindAction(CommViewHolder holder, int actionId) {

            }
        };
        dialogListView.setAdapter(chooseAdapter);
    }

    /**
     * 初始化批量选择商品的dialog
     */
    private void initSelectDaliog() {
        // The panel is inflated and its list and adapter are set up only once, then reused.
        if (mSelectContainer == null) {
            mSelectContainer = LayoutInflater.from(this).inflate(R.layout.after_sale_activity_2, null);
            mSelectRecycleView = mSelectContainer.findViewById(R.id.c0o);
            mSelectAllBtn = mSelectContainer.findViewById(R.id.c0m);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mSelectRecycleView.setLayoutManager(layoutManager);

            mSelectAdapter = new RefundItemAdapter();
            mSelectRecycleView.setAdapter(mSelectAdapter);
        }

        // Every call fetches the sibling items again and replaces mRefundInfoList with the result.
        getBatchGoodsData();
    }

    /**
     * 初始化数据
     *
     * @param intent 意图
     */
    private void initData(Intent intent) {
        if (intent == null) {
            return;
        }
        // Any exception here, such as a bad cast or a null mRefundInfo, is only printed and skips
        // the remaining setup.
        try {
            mGoodsInfo = (OrderItemList) intent.getSerializableExtra("cart_goods_item");
            mRefundInfo = (RefundInfo) intent.getSerializableExtra("refund_info");
            mSaleInfo = (ApplyAfterSaleInfo) intent.getSerializableExtra("refund_sale_info");
            // ApplyAfterSaleInfo, when present, supplies the reasons, statuses, certified info and
            // agreement model; without it only the certified info comes from plain extras.
            if (mSaleInfo != null) {
                mReasonList = mSaleInfo.getReason();
                mStatusList = mSaleInfo.getDeliveryStatus();
                mCertifiedText = mSaleInfo.certifiedTitle;
                mCertifiedLink = mSaleInfo.certifiedLink;
                mSesameModel = mSaleInfo.sesame;
            } else {
                mCertifiedText = intent.getStringExtra("refund_certified_text");
                mCertifiedLink = intent.getStringExtra("refund_certified_link");
            }
            // Defaults to 0; 0 and 1 pick the tracking type, and in edit mode the value is
            // replaced below by the existing application's type.
            mSubmitType = intent.getIntExtra("refund_apply_type", 0);
            //埋点统计
            if (mSubmitType == 0) {
                mDotRefundType = "refunds";
            } else if (mSubmitType == 1) {
                mDotRefundType = "only_refund";
            }
            mIsUpdate = intent.getBooleanExtra("refund_update_apple", false);

            // Both fields start optional, so the labels show optional until a reason is chosen.
            mImageMust = false;
            mDescMust = false;
            needFill();
            // Default quantity, overwritten by getData or showRefundInfo.
            mReturnNum = 1;
            // Looks up the customer-service entrance for this order; only a success with non-zero
            // selectType reveals the contact icon.
            RefundOrderItem orderInfo = mRefundInfo.getNormalRefundOrderItem();
            if (orderInfo != null) {
                ServiceRegistry.getService(CustomerServiceEntrance.class)
                        .fetchEntrance(12, orderInfo.getGorderId(), orderInfo.getOrderId(),
                        new QuanotoRequestEngine.ResponseCallback<CustomerEntrance>() {
                            @Override
                            public void onSuccess2(CustomerEntrance customerEntrance) {
                                mEntrance = customerEntrance;
                                if (customerEntrance.selectType != 0) {
                                    mCustImg.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String msg, Object obj) {
                                mCustImg.setVisibility(View.GONE);
                            }
                        });
            }

            // Without the goods item a toast is shown and no data loads, though the title and
            // content setup below still runs.
            if (mGoodsInfo != null) {
                mBuyCount = mGoodsInfo.getBuyCount();
                mMaxReturn = mGoodsInfo.getRefundAmount();
                showRefundInfo();
                // Computes the agreement widgets against the item's own refund amount.
                handleSesame(mMaxReturn);
            } else {
                ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_15));
            }
            if (mIsUpdate) {
                // Edit mode: type, button text and title switch, and the title action tagged
                // 524288, handled in onTitleAction, is hidden.
                mSubmitType = mRefundInfo.getApplyType();
                mButton.setText(getResources().getText(R.string.after_sale_activity_text_30));
                mTitleLayout.setTitleText(getResources().getString(R.string.after_sale_activity_text_31));
                mTitleLayout.findViewWithTag(524288).setVisibility(View.GONE);
                setContentDetail();
            } else {
                mTitleLayout.setTitleText(getString(R.string.after_sale_activity_text_5));
                setContentDetail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        mDeliveryStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens only when statuses exist; the shared adapter is switched to the status
                // beans.
                if (!ListUtils.isEmptyCollection(mStatusList)) {
                    chooseAdapter.replaceItems(mStatusList);
                    showDialog(getString(R.string.after_sale_activity_text_21), dialogListView);
                }
            }
        });

        mChooseReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In type 1 the reasons come from the chosen status, so a status is required
                // first.
                if (mDeliveryStateLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mDeliveryChoose.getText().toString())) {
                    ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_4));
                    return;
                }
                if (!ListUtils.isEmptyCollection(mReasonList)) {
                    chooseAdapter.replaceItems(mReasonList);
                    showDialog(mChooseReasonTitle.getText().toString(), dialogListView);
                }
            }
        });
        mAfterSaleBatchGoodsEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit path: the panel replaces the list without the slide animation, and its back
                // action cancels the dialog.
                showSelectDialog(false, "编辑售后商品");
            }
        });
        onTextNumChange();

        setEditTouchEvent();
    }

    /**
     * 初始化显示的退货数量
     */
    private void initReturnNum() {
        // Falls back to the full count when out of range: with mBuyCount 3, a stored 0 or 5 gives
        // 3 and a stored 2 gives 2.
        int initMax = mReturnNum <= 0 || mReturnNum > mBuyCount ? mBuyCount : mReturnNum;
        // Fills the amount and gift views for the initial quantity before the stepper is
        // configured.
        onReturnNumChange(initMax);
        mEnterNum.setMax(mBuyCount);
        mEnterNum.setMin(1);
        mEnterNum.setInitialNum(initMax);
        // Both directions recompute the amount through onReturnNumChange.
        mEnterNum.setListener(new NumComponent.OnNumChangeListener() {
            @Override
            public void add(int num) {
                onReturnNumChange(num);
            }

            @Override
            public void onDecrement(int num) {
                onReturnNumChange(num);
            }

            @Override
            public void maxSize(int num) {
            }
        });
    }

    /**
     * 退货数量变化时更新可退金额和赠品
     *
     * @param returnNum 退货数量
     */
    private void onReturnNumChange(int returnNum) {
        mReturnNum = returnNum;
        try {
            String maxReturnStr;
            // The server range is indexed by quantity, so it needs more than returnNum entries:
            // range [0, 30, 60] with returnNum 2 gives 60.00.
            if (mRefundInfo.getRefundAmountRange() != null && mRefundInfo.getRefundAmountRange().size() > mReturnNum) {
                mMaxReturn = mRefundInfo.getRefundAmountRange().get(mReturnNum);
                maxReturnStr = StringHelper.formatTwoDecimalUs(mMaxReturn);
            } else {
                // Without a usable range the paid amount is shared pro rata: paid 90, 3 bought, 2
                // returned gives 90 * 2 / 3 = 60.
                if (mBuyCount == mReturnNum) {
                    mMaxReturn = mUserPay;
                } else {
                    mMaxReturn = mUserPay * mReturnNum / mBuyCount;
                }
                maxReturnStr = StringHelper.formatTwoDecimalUs(mMaxReturn);
            }
            mReturnMoney.setText(maxReturnStr);
            // The amount is editable only when keyCard is 0.
            mReturnMoney.setEnabled(mRefundInfo.keyCard == 0);
            mMaxReturnView.setText(String.format(getString(R.string.after_sale_activity_text_9), maxReturnStr));
            List<RefundGift> gifts = mRefundInfo.getRefundGiftItems();
            if (gifts != null && gifts.size() > 0) {
                int giftCount = 0;
                // With more than one bought, each gift's count comes from its refundRange at the
                // return quantity, or 0 when the range is too short: refundRange [0, 1, 2] with 2
                // returned gives 2.
                if (mBuyCount > 1) {
                    // 按退货数量取赠品的退还数量
                    for (RefundGift gift : gifts) {
                        List<Integer> refundRange = gift.getRefundRange();
                        if (refundRange != null && refundRange.size() > mReturnNum) {
                            gift.setNum(refundRange.get(mReturnNum).intValue());
                            giftCount += refundRange.get(mReturnNum).intValue();
                        } else {
                            gift.setNum(0);
                        }
                    }
                } else {
                    for (RefundGift gift : gifts) {
                        giftCount += gift.getNum();
                    }
                }
                // The gift block shows only when the summed count is above zero.
                if (giftCount == 0) {
                    mGiftContainer.setVisibility(View.GONE);
                } else {
                    mGiftContainer.setVisibility(View.VISIBLE);
                    addGift(gifts);
                }
            } else {
                mGiftContainer.setVisibility(View.GONE);
            }
            // The maximum changed, so the agreement limits are checked again.
            handleSesame(mMaxReturn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加礼品信息
     *
     * @param data 数据
     */
    private void addGift(List<RefundGift> data) {
        // Cleared first so repeated quantity changes do not stack duplicate rows.
        mGiftContainer.removeAllViews();
        if (data != null && data.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtils.scaleInt(10);

            for (RefundGift gift : data) {
                View giftView = inflater.inflate(R.layout.after_sale_activity_3, null);
                TextView giftTitle = giftView.findViewById(R.id.c0u);
                TextView giftNum = giftView.findViewById(R.id.c0v);
                giftTitle.setText(gift.getTitle());
                // Shows the localized prefix followed by the gift count.
                giftNum.setText(getResources().getText(R.string.after_sale_activity_text_16) + String.valueOf(gift.getNum()));
                mGiftContainer.addView(giftView, params);
            }
        }
    }

    private void changeReasonLabels(RefundReasonInfo bean) {
        // The chip row hides only when neither the reason nor the user has any labels.
        if (ListUtils.isEmptyCollection(bean.descriptionLabels) && ListUtils.isEmptyCollection(mSelectLabels)) {
            mLabelsFlowLayout.setVisibility(View.GONE);
            mLabelsFlowLayout.removeAllViews();
            return;
        }
        mLabelsFlowLayout.setVisibility(View.VISIBLE);
        final List<RefundDescLabel> temp = new ArrayList<>(mShowLabels);
        mLabelsFlowLayout.removeAllViews();
        mShowLabels.clear();
        if (mSelectLabels != null) {
            // Chosen labels come first, then the reason's labels that are not chosen; contains
            // relies on RefundDescLabel equality.
            for (RefundDescLabel label : mSelectLabels) {
                mLabelsFlowLayout.addView(createLabel(label));
            }
        }
        if (bean.descriptionLabels != null) {
            for (RefundDescLabel label : bean.descriptionLabels) {
                if (!mSelectLabels.contains(label)) {
                    mLabelsFlowLayout.addView(createLabel(label));
                }
            }
        }
        // After layout, getCanShowChildCount gives how many chips fit; index i minus the chosen
        // count maps into the reason's labels, e.g. 2 chosen and 5 fitting adds reason labels 0 to
        // 2 to mShowLabels.
        mLabelsFlowLayout.post(() -> {
            for (int i = 0; i < mLabelsFlowLayout.getCanShowChildCount(); i++) {
                int selectCount = mSelectLabels.size();
                if (bean.descriptionLabels != null && i >= selectCount && bean.descriptionLabels.size() > i - selectCount) {
                    final RefundDescLabel label = bean.descriptionLabels.get(i - selectCount);
                    mShowLabels.add(label);
                }
            }
        });
    }

    private View createLabel(RefundDescLabel label) {
        TextView childView = new TextView(AfterSaleActivity.this);
        // Chip is 24 dp high with 13 dp side padding and 12 sp text.
        childView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(24.0F)
        ));
        childView.setGravity(Gravity.CENTER);
        childView.setPadding(DensityUtils.dpToPx(13.0F), 0, DensityUtils.dpToPx(13.0F), 0);
        childView.setText(label.getName());
        childView.setTextSize(12);
        setLabelStatus(childView, mSelectLabels.contains(label));
        // Tapping toggles membership in mSelectLabels, tracks it, and restyles the chip from the
        // state read before the toggle.
        childView.setOnClickListener(v -> {
            boolean select = mSelectLabels.contains(label);
            if (select) {
                mSelectLabels.remove(label);

                // Tracking dereferences the normal order item, so it must exist once labels are
                // shown.
                TrackHelper.trackAction(AfterSaleActivity.this,
                        new UTClickAction().startBuild()
                                .buildActionType("售后标签点击取消")
                                .buildUTKey("order_id", mRefundInfo.getNormalRefundOrderItem().getOrderId())
                                .buildUTKey("goods_id", mRefundInfo.getNormalRefundOrderItem().getProductId() + "")
                                .buildUTKey("refound_tag_name", label.getName())
                                .buildUTKey("refound_reason", mChooseReason.getText().toString())
                                .buildUTKey("refound_type", mDotRefundType)
                                .commit());
            } else {
                mSelectLabels.add(label);

                TrackHelper.trackAction(AfterSaleActivity.this,
                        new UTClickAction().startBuild()
                                .buildActionType("售后标签点击选中")
                                .buildUTKey("order_id", mRefundInfo.getNormalRefundOrderItem().getOrderId())
                                .buildUTKey("goods_id", mRefundInfo.getNormalRefundOrderItem().getProductId() + "")
                                .buildUTKey("refound_tag_name", label.getName())
                                .buildUTKey("refound_reason", mChooseReason.getText().toString())
                                .buildUTKey("refound_type", mDotRefundType)
                                .commit());
            }
            setLabelStatus(childView, !select);
        });
        return childView;
    }

    /**
     * 设置标签的选中样式
     */
    private void setLabelStatus(TextView view, boolean selected) {
        // Selected and unselected chips differ in background drawable and text color resource.
        view.setBackground(selected ? new RoundRectDrawable(DensityUtils.scaleInt(24), 234815488, -1895370, 1)
                : new RoundRectDrawable(DensityUtils.scaleInt(24), -657931, 0, 0));
        view.setTextColor(ResourceUtils.getColor(this, selected ? R.color.rg : R.color.r7));
    }

    private void changeReasonText(int position) {
        // Moves the isSelected flag so only the committed reason stays flagged; mNewReason must
        // already be set.
        mNewReason.isSelected = true;
        if (mSelectReason != null) {
            mSelectReason.isSelected = false;
        }
        mSelectReason = mNewReason;
        mChooseReason.setText(mNewReason.getRefundReasonTitle());

        // Hidden first; checkMustFill shows it again when the new reason is disabled.
        mDenyReasonView.setVisibility(View.GONE);
        //更改原因之后，隐藏原有的材料展示，根据返回结果判断是否添加材料
        if (mReasonList != null && mReasonList.size() > position) {
            changeReasonLabels(mSelectReason);
            checkMustFill(mSelectReason);
            showCertifiedInfo(mSelectReason.isCertified);
        } else {
            mImageDetail.setVisibility(View.GONE);
        }
    }

    private void dialogContentAnim(float start, float end) {
        // Slides the batch panel horizontally over 800 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(800);
        animator.setTarget(mSelectContainer);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mSelectContainer.setTranslationX(value);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A slide that began near 0 was the panel leaving: it is detached and reset, and
                // the dialog goes back to the reason list with no confirm text. A slide from the
                // screen width was the entry, after which the checklist is redrawn.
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

    private void showSelectDialog(boolean shouldBackHome, final String dialogTitle) {
        // Does nothing when no sibling items are loaded.
        if (mRefundInfoList != null && mRefundInfoList.size() > 0) {
            chooseDialog.setTitleText(dialogTitle);
            mSelectAdapter.itemClickListener = new RefundItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RefundOrderItem item) {
                    mSelectAllBtn.setSelected(checkAllSelectBtn());
                }
            };
            // In batch mode only the siblings already in the header are ticked, matched by order
            // item id; in single mode every sibling starts ticked.
            if (computerGoodsCount() > 1) {
                if (mGoodsShowAdpter != null) {
                    List<RefundOrderItem> list = mGoodsShowAdpter.items;
                    if (list != null && list.size() > 1) {
                        checkItemDataSelectStatu(false);
                        // 第一个是当前商品，跳过
                        for (int i = 1; i < list.size(); i++) {
                            for (RefundOrderItem refundOrderItem : mRefundInfoList) {
                                if (list.get(i).getOrderItemId().equals(refundOrderItem.getOrderItemId())) {
                                    refundOrderItem.selected = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                checkItemDataSelectStatu(true);
            }
            // The adapter is handed the same list objects, so ticking in the checklist writes the
            // selected flags read elsewhere.
            mSelectAdapter.setContextAndItems(this, mRefundInfoList);
            mSelectAdapter.notifyDataSetChanged();
            //判断全选按钮
            mSelectAllBtn.setSelected(checkAllSelectBtn());
            mSelectAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Select-all flips its own state and applies it to every item.
                    mSelectAllBtn.setSelected(!mSelectAllBtn.isSelected());
                    checkItemDataSelectStatu(mSelectAllBtn.isSelected());
                }
            });
            chooseDialog.setConfirmText("确认");

            // The cancel listener carries the result: any ticked item loads the batch amount
            // through onBatchGoodsSubmit, none reverts to single mode, and both apply the pending
            // reason.
            chooseDialog.setOnCancel(new DialogBuilder.ButtonListener() {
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

            // The checklist takes 55% of the screen height, e.g. 1100 px on a 2000 px screen.
            mSelectRecycleView.getLayoutParams().height = (int) (DensityUtils.getScreenHeight() * 0.55);
            // The dialog's click listener either cancels (edit path) or slides the panel back out
            // to the reason list.
            chooseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!shouldBackHome) {
                        chooseDialog.cancel();
                    } else {
                        dialogContentAnim(0, DensityUtils.getScreenWidth());
                    }
                }
            });
            chooseDialog.setOnConfirm(new DialogBuilder.ButtonListener() {
                @Override
                public void onClick() {
                }
            });
            // Removing before adding keeps the panel attached once and on top.
            mChooseDialogContainer.removeView(mSelectContainer);
            mChooseDialogContainer.addView(mSelectContainer);

            if (!shouldBackHome) {
                mChooseDialogContainer.removeView(dialogListView);
            } else {
                // Starts off screen to the right so the entry animation slides it in.
                mSelectContainer.setTranslationX(DensityUtils.getScreenWidth());
                //进入动画
                dialogContentAnim(DensityUtils.getScreenWidth(), 0);
            }

            if (!chooseDialog.isShowing()) {
                chooseDialog.show();
            }

        }

    }

    /**
     * 显示 申请退款dialog--全选按钮的当前状态
     *
     * @return 全选按钮为true,否则false
     */
    private boolean checkAllSelectBtn() {
        // An empty or missing list counts as not all selected.
        if (mRefundInfoList != null && mRefundInfoList.size() > 0) {
            for (RefundOrderItem orderItem : mRefundInfoList) {
                if (!orderItem.selected) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 申请退款dialog-- check所有item的选中状态
     *
     * @param isSelect 是否选中
     */
    private void checkItemDataSelectStatu(boolean isSelect) {
        // No-op for a null or empty list, so the checklist adapter is not touched then.
        if (mRefundInfoList != null && mRefundInfoList.size() > 0) {
            for (RefundOrderItem orderItem : mRefundInfoList) {
                orderItem.selected = isSelect;
            }
            mSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 计算选中的商品数量
     *
     * @return 商品数量
     */
    private int computerSelectCount() {
        int selectCount = 0;
        if (mRefundInfoList != null && mRefundInfoList.size() > 0) {
            for (RefundOrderItem orderItem : mRefundInfoList) {
                if (orderItem.selected) {
                    selectCount++;
                }
            }
        }
        return selectCount;
    }

    /**
     * 计算售后商品数量
     */
    private int computerGoodsCount() {
        // Returns 1 while no header adapter exists, otherwise the header size plus one; after
        // showSingleGoodsTitleView clears the header it is 0 + 1 = 1, which sends submit down the
        // single path.
        int selectCount = 1;
        if (mRefundInfoList != null) {
            if (mGoodsShowAdpter != null) {
                selectCount = mGoodsShowAdpter.items.size() + 1;
            }
        }
        return selectCount;
    }

    /**
     * 获取批量售后的进入数据
     */
    private void getBatchGoodsData() {
        // Needs the normal order item's ids to ask for siblings.
        if (mRefundInfo == null || mRefundInfo.getNormalRefundOrderItem() == null) {
            return;
        }
        showLoadingTranslate();
        RefundApi.getRefundOrderItems(mRefundInfo.getNormalRefundOrderItem().getOrderId()
                , mRefundInfo.getNormalRefundOrderItem().getOrderItemId(),
                new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<RefundOrderItem>>() {
                    @Override
                    public void onSuccess(List<RefundOrderItem> data) {
                        endLoading();
                        if (data != null && data.size() > 0) {
                            // A non-empty answer replaces the list and opens the picker with the
                            // slide animation.
                            mRefundInfoList = data;

                            showSelectDialog(true, "选择售后商品");
                        } else {
                            //关闭弹框
                            if (chooseDialog != null) {
                                // With no siblings the dialog closes, the page stays in single
                                // mode and the pending reason is applied.
                                chooseDialog.dismiss();
                            }
                            // 显示单件售后View
                            showSingleGoodsTitleView();
                            changeReasonText(mCurrentSelectedPos);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        endLoading();
                        // On failure only a toast appears and the dialog stays open.
                        ToastUtils.showTextToast(errMsg);
                    }
                }, this));
    }

    private void getData() {
        // New-application path: quantity limits come from the normal item and the default quantity
        // from the application count.
        if (mRefundInfo.getNormalRefundOrderItem() != null) {
            mBuyCount = mRefundInfo.getNormalRefundOrderItem().getBuyCount();
        }
        mReturnNum = mRefundInfo.getApplyCount();
        showGoods();
        // Built after showGoods, so the baseline includes the amount initReturnNum wrote, e.g.
        // "num=1reason=money=12.00".
        mUpdateInfo = "num=" + mReturnNum
                + "reason=" + mChooseReason.getText()
                + "money=" + mReturnMoney.getText().toString();
    }

    private void showGoods() {
        endLoading();
        // Each call adds another goods header view to the container.
        RefundGoodsInfo goodsContainer = new RefundGoodsInfo(this);
        goodsContainer.setData(mRefundInfo.getNormalRefundOrderItem(), true, mRefundInfo.getMaxRefundAmount());
        mGoodsContainer.addView(goodsContainer);
        TextView tips = findViewById(R.id.acl);
        if (StringHelper.isNotEmpty(mRefundInfo.getRefundWarning())) {
            tips.setText(mRefundInfo.getRefundWarning());
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
        // 初始化申请金额，保留两位有效数字
        mUserPay = mRefundInfo.getMaxRefundAmount();
        mMaxReturnView.setText(String.format(getString(R.string.after_sale_activity_text_9), new DecimalFormat("#0.00").format(mUserPay)));
        // 默认选择物流状态
        if (mDeliveryState != null) {
            mDeliveryChoose.setText(mDeliveryState.name);
        }
        // 默认选择退货原因
        if (mSelectReason != null) {
            mChooseReason.setText(mSelectReason.getRefundReasonTitle());
            changeReasonLabels(mSelectReason);
            checkMustFill(mSelectReason);
            showCertifiedInfo(mSelectReason.isCertified);
        }
        // Runs last because it needs mUserPay and mBuyCount.
        initReturnNum();
    }

    /**
     * 设置用户支付信息
     */
    private void showRefundInfo() {
        // Edit mode fetches the existing application's reasons first; a new application fills the
        // form at once.
        if (mIsUpdate) {
            mReturnNum = mRefundInfo.getApplyCount();
            RefundOrderItem info = mRefundInfo.getNormalRefundOrderItem();
            if (info != null) {
                mBuyCount = info.getBuyCount();
                try {
                    getRefundReason(info.getApplyId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            getData();
        }
    }

    /**
     * 批量提交
     */
    private void onBatchGoodsSubmit() {
        if (mRefundInfoList != null && mRefundInfoList.size() > 0 && mRefundInfo != null && mRefundInfo.getNormalRefundOrderItem() != null) {
            // Builds a comma list that starts with the current item, e.g. "A,B,C", and asks the
            // server for the batch maximum.
            StringBuilder orderBuilder = new StringBuilder(mRefundInfo.getNormalRefundOrderItem().getOrderItemId());
            for (RefundOrderItem orderItem : mRefundInfoList) {
                if (orderItem.selected) {
                    orderBuilder.append(",").append(orderItem.getOrderItemId());
                }
            }
            // From here on, label tracking reports the batch type.
            mDotRefundType = "batch_after_sale";
            showLoadingTranslate();
            RefundApi.getRefundMoney(orderBuilder.toString()
                    , new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<Float>() {
                        @Override
                        public void onSuccess(Float data) {
                            endLoading();
                            showBatchGoodsTitleView(data);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            endLoading();
                            ToastUtils.showTextToast(errMsg);
                        }
                    }, this));
        }
    }



    /**
     * 批量售后显示View
     *
     * @param maxRefundPrice 最大退款金额
     */
    private void showBatchGoodsTitleView(float maxRefundPrice) {
        mAfterSaleBatchContainer.setVisibility(View.VISIBLE);
        mSingleGoodsContainer.setVisibility(View.GONE);
        // The header adapter is created on first use.
        if (mGoodsShowAdpter == null) {
            mGoodsShowAdpter = new RefundImageAdapter();
            mBatchGoodsRv.setAdapter(mGoodsShowAdpter);
        }
        List<RefundOrderItem> items = new ArrayList<>();
        // The current item gets the overall maximum before it is put at index 0; selected siblings
        // follow.
        mRefundInfo.getNormalRefundOrderItem().maxRefundAmount = mRefundInfo.getMaxRefundAmount();
        items.add(0, mRefundInfo.getNormalRefundOrderItem());
        for (RefundOrderItem orderItem : mRefundInfoList) {
            if (orderItem.selected) {
                items.add(orderItem);
            }
        }
        mGoodsShowAdpter.setItems(items, this);
        mGoodsShowAdpter.notifyDataSetChanged();
        // With more than one item the quantity row hides.
        numEditStatus();
        String maxRefundPriceText = StringHelper.formatTwoDecimalUs(maxRefundPrice);
        // The batch maximum comes from the server and the amount field is locked to it.
        mMaxReturn = maxRefundPrice;
        mReturnMoney.setText(maxRefundPriceText);
        mReturnMoney.setEnabled(false);
        mMaxReturnView.setText(String.format(getString(R.string.after_sale_activity_text_9), maxRefundPriceText));
    }

    /**
     * 显示正常单件商品的View
     */
    private void showSingleGoodsTitleView() {
        mSingleGoodsContainer.setVisibility(View.VISIBLE);
        mAfterSaleBatchContainer.setVisibility(View.GONE);
        // Clearing the header makes computerGoodsCount return 1 again.
        if (mGoodsShowAdpter != null) {
            mGoodsShowAdpter.clear();
            mGoodsShowAdpter.notifyDataSetChanged();
        }
        // Siblings are unticked so a later picker starts clean.
        checkItemDataSelectStatu(false);
        numEditStatus();
        // Same clamp as initReturnNum, re-applied for single mode.
        int initMax = mReturnNum <= 0 || mReturnNum > mBuyCount ? mBuyCount : mReturnNum;
        onReturnNumChange(initMax);
    }

    private void numEditStatus() {
        // The quantity row shows only for submit type 0 with a single item.
        if (mSubmitType == 1) {
            mApplyCount.setVisibility(View.GONE);
        } else {
            if (computerGoodsCount() > 1) {
                mApplyCount.setVisibility(View.GONE);
            } else {
                mApplyCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 单件商品提交
     */
    private void submitSingleGoods(final String mSubmitAmount, String mSubmitDesc, List<String> mSubmitImageList) {
        //当前是否是已经申请过退款的
        boolean isRefundCountUpdate = mIsUpdate;
        // Parameters shadow the fields of the same names; mReason holds the quantity as text, e.g.
        // "2".
        final String orderItemId = mGoodsInfo.getOrderItemId();
        final String mReason = String.valueOf(mReturnNum);
        String mSubmitReason = mSelectReason.getRefundReasonTitle();
        int mSubmitReasonId = mSelectReason.getRefundReasonId();
        // 0 is sent when no delivery status was chosen.
        int deliveryStateId = mDeliveryState == null ? 0 : mDeliveryState.status;
        final int currentId = mSubmitType;
        final ArrayList<RefundDescLabel> selectLabels = mSelectLabels;
        // -1 without a model or for any flag other than 0; with flag 0, a checked box sends 0 and
        // an unchecked one 1.
        int sesame = -1;
        if (mSesameModel != null) {
            if (mSesameModel.getSesameFlag() == 0) {
                if (mSesameCheckBox.isChecked()) {
                    sesame = 0;
                } else {
                    sesame = 1;
                }
            }
        }
        RefundApi.applyRefund(isRefundCountUpdate, orderItemId, mSubmitAmount
                , mReason, mSubmitReason, mSubmitReasonId, deliveryStateId, currentId, mSubmitDesc
                , mSubmitImageList, selectLabels, sesame, new CallbackHolder.Callback2<RefundStatus>() {

                    @Override
                    public void onSuccess(RefundStatus data) {
                        ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_29));
                        // Edit mode returns the new status to the caller and closes.
                        if (mIsUpdate) {
                            endLoading();
                            Intent intent = new Intent();
                            intent.putExtra("status", data);
                            setResult(RESULT_OK, intent);
                            AfterSaleActivity.this.finish();
                        } else {
                            if (data != null) {
                                // Flag 0 left unchecked opens the return page with a 3000 delay,
                                // then a refund page built from the evaluation id with a progress
                                // page for this item.
                                if (mSesameModel != null && mSesameModel.getSesameFlag() == 0 && !mSesameCheckBox.isChecked()) {
                                    endLoading();
                                    toReturnGoodsPage(data, 3000);
                                    String url = AlipayRefundUrlBuilder.INSTANCE.buildRefundUrl(
                                            mSesameModel.getEvalInvokeId(),
                                            "shopapp://app.shop.example/afterSale/progress.html?orderItemId="
                                                    + mGoodsInfo.getOrderItemId()
                                    );
                                    RouterInitializer.createRouter(AfterSaleActivity.this).withUrl(url).start();
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    // Otherwise the auto-audit guide is fetched; either outcome
                                    // opens the return page with a 1000 delay, and a displayable
                                    // guide also opens the auto-audit page.
                                    RefundApi.getAutoAuditGuide(mGoodsInfo.getOrderItemId(),new QuanotoRequestEngine.ResponseCallback<RefundAutoAudit>() {
                                        @Override
                                        public void onError(int errorCode, String msg, Object obj) {
                                            endLoading();
                                            toReturnGoodsPage(data, 1000);
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void onSuccess2(RefundAutoAudit refundAutoAudit) {
                                            endLoading();
                                            toReturnGoodsPage(data, 1000);
                                            if (refundAutoAudit != null && refundAutoAudit.getNeedDisplay()) {
                                                RefundOrderItem item = mRefundInfo.getNormalRefundOrderItem();
                                                RouterInitializer.createRouter(AfterSaleActivity.this)
                                                        .withActivity(RefundPickUpAutoAuditActivity.class)
                                                        .putExtra("g_order_id", item != null ? item.getGorderId() : "")
                                                        .putExtra("order_id", item != null ? item.getOrderId() : "")
                                                        .putExtra("order_item_id", mGoodsInfo.getOrderItemId())
                                                        .putExtra("apply_status", data.getApplyStatus())
                                                        .putExtra("refund_auto_audit", refundAutoAudit)
                                                        .start();
                                            }
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                }

                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        endLoading();
                        // -108 shows a message dialog whose action finishes with RESULT_OK; codes
                        // between -90000 and 0 show the server text; all others a generic message.
                        if (errCode == -108) {
                            DialogFactory.getInstance().createMessageDialog(AfterSaleActivity.this
                                    , getString(R.string.after_sale_activity_text_1)
                                    , () -> finishWithResult()).show();
                        } else if (errCode < 0 && errCode > -90000) {
                            ToastUtils.showTextToast(errMsg);
                        } else {
                            ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_18));
                        }
                    }

                    private void finishWithResult() {
                        AfterSaleActivity.this.setResult(RESULT_OK);
                        AfterSaleActivity.this.finish();
                    }
                });
    }

    private void toReturnGoodsPage(RefundStatus data, int refreshDelay) {
        // Puts the new status on the goods item before posting it so order lists can refresh.
        mGoodsInfo.setBackMoneyStatus(data.getApplyStatus());
        mGoodsInfo.setRefundStatusDescApp(data.getApplyStatusDesc());
        // 通知订单列表刷新售后状态
        EventBus.getDefault().post(mGoodsInfo);

        // The return goods page gets the updated item and how long to wait before refreshing.
        RouterInitializer.createRouter(this)
                .withActivity(ReturnGoodsActivity.class)
                .putExtra("cart_goods_item", mGoodsInfo)
                .putExtra("refresh_delay", refreshDelay)
                .start();

        BaseEvent event = new AfterSaleEvent();
        // Posts AfterSaleEvent with opt type 2 after opening the page.
        event.setOptType(2);
        EventBus.getDefault().post(event);
    }

    /**
     * 申请售后
     */
    private void submitApply() {
        // Checks run in order: delivery status, reason, blank amount, amount range, description,
        // images.
        mSubmitAmount = mReturnMoney.getText().toString();
        mSubmitDesc = mDescription.getText().toString();
        mSubmitImageList = mImageUploadAdapter.getUrls();
        if (mDeliveryStateLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mDeliveryChoose.getText())) {
            ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_4));
            return;
        }
        if (TextUtils.isEmpty(mChooseReason.getText())) {
            // The reason prompt depends on the application's type.
            int reasonResId = mRefundInfo.getApplyType() == 1 ? R.string.after_sale_activity_text_3 : R.string.after_sale_activity_text_2;
            ToastUtils.showTextToast(getString(reasonResId));
            return;
        }
        if (StringHelper.isBlank(mSubmitAmount)) {
            ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_8));
            return;
        }
        try {
            float amount = 0f;
            if (StringHelper.isNotEmpty(mSubmitAmount)) {
                amount = Float.parseFloat(mSubmitAmount);
            }
            // Accepted when 0.01 ≤ amount and amount exceeds the maximum by at most 0.01: with
            // maximum 50.00, 50.00 passes, 50.50 and 0.00 fail.
            if (amount - mMaxReturn > 0.01f || amount < 0.01f) {
                String error = getString(R.string.error_text);
                error += StringHelper.formatTwoDecimalUs(mMaxReturn);
                TrackHelper.trackAction(this,
                        new MonitorAction()
                                .startBuild()
                                .buildID("aftersale")
                                .buildNextId("申请售后")
                                .buildPosition("mReturnMoney")
                                .buildZone("AfterSaleActivity.submitApply")
                                .buildContent(error + ":" + amount)
                                .commit());
                mErrorTips.setText(error);
                mErrorTips.setVisibility(View.VISIBLE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TrackHelper.trackAction(this,
                    new MonitorAction()
                            .startBuild()
                            .buildID("aftersale")
                            .buildNextId("申请售后")
                            .buildPosition("mReturnMoney")
                            .buildZone("AfterSaleActivity.submitApply")
                            .buildContent("退款金额必须为数字")
                            .commit());
            mErrorTips.setText(getString(R.string.after_sale_activity_text_17));
            mErrorTips.setVisibility(View.VISIBLE);
            return;
        }

        //判断是否必须输入说明
        if (mDescMust && StringHelper.isBlank(mSubmitDesc) && mSelectLabels.isEmpty()) {
            int id = mLabelsFlowLayout.getChildCount() > 0 ? R.string.id_text_2 : R.string.id_text;
            ToastUtils.showTextToast(getString(id));
            return;
        }
        // Images are checked twice, raw and after dropping empty URLs, so a list of only empty
        // strings fails too.
        if (mImageMust && ListUtils.isEmptyCollection(mSubmitImageList)) {
            ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_10));
            return;
        }
        List<String> filterUrls = new ArrayList<>();
        if (!ListUtils.isEmptyCollection(mSubmitImageList)) {
            for (String url : mSubmitImageList) {
                if (StringHelper.isNotEmpty(url)) {
                    filterUrls.add(url);
                }
            }
        }
        if (mImageMust && filterUrls.size() == 0) {
            ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_10));
            return;
        }
        //申请退款
        if (mIsUpdate) {
            // Editing asks for confirmation first; submit runs only on confirm.
            int message2 = mSubmitType == 1 ? R.string.after_sale_activity_text_13 : R.string.after_sale_activity_text_12;
            DialogFactory.getInstance().createSimpleDialog(this, getString(message2)
                    , getString(R.string.dialog_text_2)
                    , getString(R.string.positive_text))
                    .setOnConfirmListener(new DialogBuilder.ButtonListener() {
                        @Override
                        public void onClick() {
                            submit();
                        }
                    }).show();
        } else {
            submit();
        }
    }

    private void submit() {
        // More than one item goes through the batch call, otherwise the single-item call.
        showLoadingTranslate();
        if (computerGoodsCount() > 1) {
            submitBatch(mSubmitAmount, mSubmitDesc, mSubmitImageList);
        } else {
            submitSingleGoods(mSubmitAmount, mSubmitDesc, mSubmitImageList);
        }
    }

    private void submitBatch(String mSubmitAmount, String mSubmitDesc, List<String> mSubmitImageList) {
        List<String> orderIds = new ArrayList<>();
        // Order item ids, current item first, then the ticked siblings.
        orderIds.add(mRefundInfo.getNormalRefundOrderItem().getOrderItemId());
        for (RefundOrderItem refundOrderItem : mRefundInfoList) {
            if (refundOrderItem.selected) {
                orderIds.add(refundOrderItem.getOrderItemId());
            }
        }
        String reason = mSelectReason.getRefundReasonTitle();
        int reasonId = mSelectReason.getRefundReasonId();
        RefundApi.submitRefundUnion(orderIds, mSubmitAmount, reason, reasonId
                , mDeliveryState == null ? 0 : mDeliveryState.status, mSubmitType, mSubmitDesc, mSubmitImageList, mSelectLabels,  new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                endLoading();
                try {
                    // The server sends back the title and content of the result dialog.
                    if (data != null) {
                        Dialog dialog = DialogFactory.getInstance().createDialogWithTitle(AfterSaleActivity.this, data.getString("title"), data.getString("content"), new DialogBuilder.ButtonListener() {
                            @Override
                            public void onClick() {
                                // Confirming opens the after-sale state page, posts the goods item
                                // and closes with RESULT_OK; the dialog cannot be cancelled.
                                RouterInitializer.createRouter(AfterSaleActivity.this).withActivity(AfterSaleStateActivity.class).start();
                                EventBus.getDefault().post(mGoodsInfo);
                                AfterSaleActivity.this.setResult(RESULT_OK);
                                AfterSaleActivity.this.finish();
                            }
                        });
                        dialog.show();
                        dialog.setCancelable(false);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                endLoading();
                ToastUtils.showTextToast(errMsg);
            }
        }, this));
    }

    /**
     * 检测提交的数据是否编辑过
     *
     * @return 结果
     */
    private boolean isUpdate() {
        // Same format as mUpdateInfo, e.g. "num=1reason=Xmoney=10.00desc=abc" followed by the
        // image URLs; any difference counts as edited.
        StringBuilder sb = new StringBuilder("num=" + mReturnNum + "reason=" + mChooseReason.getText().toString() + "money=" + mReturnMoney.getText().toString());
        String desc = mDescription.getText().toString();
        if (StringHelper.isNotEmpty(desc)) {
            sb.append("desc=").append(desc);
        }
        if (mImageUploadAdapter.getUrls() != null && mImageUploadAdapter.getUrls().size() > 0) {
            for (String url : mImageUploadAdapter.getUrls()) {
                sb.append(url);
            }
        }
        return !sb.toString().equals(mUpdateInfo);
    }

    // 是否必须填写描述和图片
    private void needFill() {
        // Switches the image and description titles between required and optional wording.
        if (mImageMust) {
            mImageStarView.setText(getString(R.string.after_sale_activity_text_11));
        } else {
            mImageStarView.setText("上传图片（选填）");
        }
        TextView desTv = findViewById(R.id.acq);
        if (mDescMust) {
            desTv.setText("问题描述");
        } else {
            desTv.setText("问题描述（选填）");
        }
    }

    /**
     * 处理返回键
     */
    @Override
    public void onBackPressed() {
        if (!activityIsAlive()) {
            return;
        }
        // While loading, back closes at once.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        if (isUpdate()) {
            int mMsg = 0;
            // The leave prompt depends on the submit type and on edit mode; its negative button
            // closes the page.
            if (mSubmitType == 1) {
                mMsg = mIsUpdate ? R.string.msg_4 : R.string.msg_2;
            } else {
                mMsg = mIsUpdate ? R.string.msg_3 : R.string.msg;
            }
            final MessageDialog dialog = DialogFactory.getInstance().createSimpleDialog(AfterSaleActivity.this,
                    getString(mMsg), getString(R.string.dialog_text_2),
                    getString(R.string.dialog_text));
            dialog.setNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AfterSaleActivity.this.finish();
                }
            });
            dialog.show();
        } else {
            this.finish();
        }
    }

    private void setContentDetail() {
        // Type 1 shows the delivery status row and its own reason title and hint; other types hide
        // the row.
        if (mSubmitType == 1) {
            mDeliveryStateLayout.setVisibility(View.VISIBLE);
            mChooseReasonTitle.setText(getString(R.string.after_sale_activity_text_23));
            mChooseReason.setHint(getString(R.string.after_sale_activity_text_20));
        } else {
            mDeliveryStateLayout.setVisibility(View.GONE);
            mChooseReasonTitle.setText(getString(R.string.after_sale_activity_text_22));
            mChooseReason.setHint(getString(R.string.after_sale_activity_text_19));
        }
        numEditStatus();
    }

    private void showCertifiedInfo(int isCertified) {
        // The block shows only with non-empty text and a certified reason.
        if (!TextUtils.isEmpty(mCertifiedText) && isCertified == 1) {
            mCertifiedView.setVisibility(View.VISIBLE);
            mCertifiedView.setText(mCertifiedText);
            mCertifiedView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(mCertifiedLink)) {
                    RouterInitializer.createRouter(AfterSaleActivity.this)
                            .withUrl(mCertifiedLink)
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                    .buildID("订单" + mRefundInfo.getNormalRefundOrderItem().getOrderId() + "-商品" + mRefundInfo.getNormalRefundOrderItem().getGoodsId())
                                    .buildZone("正品溯源")
                                    .commit()).start();
                }
            });
        } else {
            mCertifiedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        mButton.setVisibility(View.GONE);
        // Hides the button and, after 300 ms, scrolls down by a scaled 25 so the field stays clear
        // of the keyboard.
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollBy(0, DensityUtils.scaleInt(25));
            }
        }, 300);
    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        super.onKeyboardHide(keyboardHeight);
        mButton.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    /**
     * 重置设置需要检查的选项
     */
    private void checkMustFill(RefundReasonInfo bean) {
        // Applies the reason's rules: voucher help text, deny notice for disabled reasons,
        // required flags, then label wording.
        setImageDetail(bean.getRefundReasonVoucher());

        if (bean.getDisabled() == 1) {
            mDenyReasonView.setVisibility(View.VISIBLE);
            mDenyReasonView.setText(bean.getDisabledDesc());
        }
        mImageMust = bean.getImageNotNull() != 0;
        mDescMust = bean.getDescNotNull() != 0;
        needFill();

    }

    /**
     * 设置图片详情数据
     */
    private void setImageDetail(String html) {
        if (StringHelper.isBlank(html)) {
            mImageDetail.setVisibility(View.GONE);
            return;
        }
        mImageDetail.setVisibility(View.VISIBLE);
        // HTML links are rebuilt so they open inside the app.
        mImageDetail.setText(Html.fromHtml(html));
        mImageDetail.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence textCs = mImageDetail.getText();
        if (textCs != null && textCs instanceof Spannable) {
            int end = textCs.length();
            Spannable sp = (Spannable) mImageDetail.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(textCs);
            if (urls != null && urls.length > 0) {
                // clearSpans drops every span of the copy, so only the rebuilt link spans remain;
                // their positions are read from the original text.
                style.clearSpans();
                for (URLSpan url : urls) {
                    URLSpan old = url;
                    Uri uri = Uri.parse(url.getURL());
                    if (TextUtils.equals(uri.getScheme(), "tel")) {
                        // tel links dial through PhoneClickSpan, using the scheme-specific part
                        // for opaque URIs (tel:123) and the host otherwise; any other link becomes
                        // an ExamplePictureSpan.
                        PhoneClickSpan clickSpan = new PhoneClickSpan(this, uri.isOpaque() ? uri.getSchemeSpecificPart() : uri.getHost());
                        clickSpan.setUnderline(true);
                        style.setSpan(clickSpan, sp.getSpanStart(old), sp.getSpanEnd(old), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        style.setSpan(new ExamplePictureSpan(url.getURL()), sp.getSpanStart(old), sp.getSpanEnd(old), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            mImageDetail.setText(style);
        }
        mImageDetail.setClickable(true);
    }

    /**
     * Link span that opens its URL through the router with example-picture tracking; an empty URL
     * does nothing.
     */
    public class ExamplePictureSpan extends ClickableSpan {

        public String url;

        public ExamplePictureSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            if (!StringHelper.isNotEmpty(url)) {
                return;
            }
            RouterInitializer.createRouter(AfterSaleActivity.this)
                    .withUrl(url)
                    .putExtra("com_quanoto_modules_track_skip_action", getSkipAction("view_example_picture"))
                    .start();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set, without calling super, so the default link underline is not
            // applied.
            ds.setColor(Color.parseColor("#3a9de2"));
        }
    }

    private BaseAction getSkipAction(String block) {
        // Fires a click tracking event at once and returns a SkipAction whose id is
        // "orderId-goodsId" (empty when there is no item) and whose status is "1" in edit mode.
        String goodsId = "";
        if (mRefundInfo != null && mRefundInfo.getNormalRefundOrderItem() != null) {
            RefundOrderItem item = mRefundInfo.getNormalRefundOrderItem();
            goodsId = item.getOrderId() + "-" + item.getGoodsId();
        }
        TrackHelper.trackAction(AfterSaleActivity.this, new UTClickAction().startBuild()
                .buildUTBlock(block)
                .commit());
        BaseAction baseAction = new SkipAction().startBuild()
                .buildID(goodsId)
                .buildStatus(mIsUpdate ? "1" : "0")
                .buildUTBlock(block)
                .commit();
        return baseAction;
    }

    /**
     * 从服务端获取退款原因
     *
     * @param applyId applyId
     */
    private void getRefundReason(String applyId) {
        RefundApi.getRefundContent(applyId, new QuanotoRequestEngine.ResponseCallback<RefundContent>() {
            @Override
            public void onError(int errorCode, String msg, Object obj) {
                // Codes between -90000 and 0 show a blocking dialog that closes the page; other
                // errors show the no-network view, whose retry calls this method again.
                if (errorCode < 0 && errorCode > -90000) {
                    showErrorDialog(msg);
                } else {
                    showLoadingNoNetwork();
                    setLoadingNoNetworkListener(() -> retryRefundReason(applyId));
                }
            }

            @Override
            public void onSuccess2(RefundContent result) {
                mReasonList = result.reason;
                mStatusList = result.deliveryStatus;
                // Type 1 restores the saved status first, which then selects the reason from that
                // status's list.
                if (mRefundInfo.getApplyType() == 1) {
                    setDefaultStatus(mStatusList, result.applyDeliveryStatus, result.applyReasonId);
                } else {
                    setDefaultReason(mReasonList, result.applyReasonId);
                }
                if (!ListUtils.isEmptyCollection(result.descriptionLabels)) {
                    // Server labels replace the chosen ones only when there are any.
                    mSelectLabels.clear();
                    mSelectLabels.addAll(result.descriptionLabels);
                }
                // Shows the form first, then overwrites the amount and description with the saved
                // values.
                showGoods();
                String refundMoney = StringHelper.formatTwoDecimalUs(mRefundInfo.getRefundAmount());
                mReturnMoney.setText(refundMoney);
                mReturnMoney.setEnabled(mRefundInfo.keyCard == 0);
                mDescription.setText(mRefundInfo.getRefundDescription());
                // The baseline is taken from the saved values so isUpdate reports only the user's
                // own edits.
                mUpdateInfo = "num=" + mReturnNum + "reason=" + mChooseReason.getText().toString() + "money=" + refundMoney;

                if (StringHelper.isNotEmpty(mRefundInfo.getRefundDescription())) {
                    mUpdateInfo += "desc=" + mRefundInfo.getRefundDescription();
                }
                if (mRefundInfo.getImageUrls() != null && mRefundInfo.getImageUrls().size() > 0) {
                    mImageUploadAdapter.setImagesWithTags(mRefundInfo.getImageUrls(), null);
                    // Saved images use up picker slots: 3 saved leave room for 5 more.
                    mImageUploadAdapter.setMaxCount(8 - mRefundInfo.getImageUrls().size());
                    for (String url : mRefundInfo.getImageUrls()) {
                        mUpdateInfo += url;
                    }

                }
            }

            private void retryRefundReason(String applyId) {
                getRefundReason(applyId);
            }
        });
    }


    /**
     * 设置默认选中的物流状态以及原因列表
     */
    private void setDefaultStatus(List<RefundDeliveryStatus> list, int statusId, int reasonId) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        // Falls back to the first status when none matches, e.g. statusId 3 missing from the list.
        mDeliveryState = list.get(0);
        for (RefundDeliveryStatus status : list) {
            if (status.status == statusId) {
                mDeliveryState = status;
                break;
            }
        }
        mDeliveryState.isSelected = true;
        mReasonList = mDeliveryState.reason;
        setDefaultReason(mReasonList, reasonId);
    }

    /**
     * 设置默认选中的退款原因
     */
    private void setDefaultReason(List<RefundReasonInfo> list, int reasonId) {
        if (ListUtils.isEmptyCollection(list)) {
            return;
        }
        // Falls back to the first reason when none matches, then flags the one chosen.
        mSelectReason = list.get(0);
        for (RefundReasonInfo reason : list) {
            if (reason.getRefundReasonId() == reasonId) {
                mSelectReason = reason;
                break;
            }
        }
        mSelectReason.isSelected = true;
    }

    private void setEditTouchEvent() {
        //设置上下其他的时候的ScrollViewTouch拦截响应问题
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mScrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        mDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * 问题描述字数及退款金额输入监听
     */
    private void onTextNumChange() {
        mDescription.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and is consumed, so no newline goes in.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyboard(mDescription, AfterSaleActivity.this);
                    return true;
                }
                return false;
            }
        });
        mDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mReasonContainer.setBackgroundResource(R.drawable.after_sale_activity_img_1);
                mDescription.setHintTextColor(ResourceUtils.getColor(AfterSaleActivity.this, R.color.rb));
                String text = s.toString();
                mNum.setTextColor(ResourceUtils.getColor(AfterSaleActivity.this, R.color.rb));
                // Blank text shows the full 200; otherwise 200 minus the length, e.g. 150
                // characters shows 50.
                if (StringHelper.isBlank(text)) {
                    mNum.setText(String.valueOf(200));
                } else if (text.length() > 200) {
                    mNum.setText("0");

                    mNum.setTextColor(ResourceUtils.getColor(AfterSaleActivity.this, R.color.ik));
                    // Text over 200 is cut to 200 with the cursor at the end; setText re-enters
                    // this watcher with exactly 200 characters.
                    mDescription.setText(text.substring(0, 200));
                    mDescription.setSelection(200);
                    TrackHelper.trackAction(AfterSaleActivity.this,
                            new MonitorAction()
                                    .startBuild()
                                    .buildID("aftersale")
                                    .buildNextId("申请售后")
                                    .buildPosition("mDescription")
                                    .buildZone("AfterSaleActivity.afterTextChanged")
                                    .buildContent("问题描述超过200字：" + text)
                                    .commit());
                    ToastUtils.showTextToast(getResources().getString(R.string.after_sale_activity_text_7));
                } else {
                    mNum.setText(String.valueOf(200 - text.length()));
                }
            }
        });

        mReturnMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Keeps at most two decimals: "12.345" becomes "12.34" with the cursor after it,
                // and the nested call sees a valid string.
                if (StringHelper.isNotEmpty(text) && text.contains(".")) {
                    int dotPosition = text.indexOf(".");
                    if (dotPosition < text.length() - 3) {
                        mReturnMoney.setText(text.substring(0, dotPosition + 3));
                        mReturnMoney.setSelection(dotPosition + 3);
                    }
                }
                mErrorTips.setVisibility(View.GONE);
                try {
                    if (!TextUtils.isEmpty(text)) {
                        // Agreement limits follow the typed amount; text that cannot be parsed
                        // leaves them unchanged.
                        double submitAmount = Double.parseDouble(text);
                        handleSesame(submitAmount);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 承诺协议处理（文案和是否可勾选）
     *
     * @param submitAmount 申请金额
     */
    private void handleSesame(double submitAmount) {
        // The flag is reset because the top tip sets it and the bottom part reads it, so the order
        // matters.
        mOutLimiting = false;
        checkSesameTop(submitAmount);
        checkSesameBottom();
    }

    private void checkSesameTop(double submitAmount) {
        if (mSesameModel == null) {
            mSesameTopTip.setVisibility(View.GONE);
            return;
        }
        // Flags -1 and 0 show no top tip.
        if (mSesameModel.getSesameFlag() == -1 || mSesameModel.getSesameFlag() == 0) {
            mSesameTopTip.setVisibility(View.GONE);
            return;
        }
        mSesameTopTip.setVisibility(View.VISIBLE);
        if (mSesameModel.getSesameFlag() == 1) {
            // Flag 1 tries the K rights first, then advance rights: with a K limit of 100 and uses
            // left, 80 uses K; 150 with an advance limit of 200 uses advance; otherwise the amount
            // is over the limit.
            if (checkKLimit(submitAmount)) {
                mOutLimiting = false;
                mSesameTopTip.setText(Html.fromHtml(
                        String.format(getString(R.string.after_sale_activity_text_25),
                                mSesameModel.getAvailKRefundRightsNum(),
                                String.valueOf(mSesameModel.getAvailKRefundRightsLimit()))));
            } else if (checkAvailAdvanceLimit(submitAmount)) {
                mOutLimiting = false;
                mSesameTopTip.setText(Html.fromHtml(
                        String.format(getString(R.string.after_sale_activity_text_24),
                                mSesameModel.getAvailAdvanceRightsNum(),
                                String.valueOf(mSesameModel.getAvailAdvanceRightsLimit()))));
            } else {
                mOutLimiting = true;
                mSesameTopTip.setText(getString(R.string.after_sale_activity_text_26));
            }
        } else if (mSesameModel.getSesameFlag() == 2) {
            mOutLimiting = true;
            mSesameTopTip.setText(getString(R.string.after_sale_activity_text_26));
        }
    }

    private void checkSesameBottom() {
        // Hidden without a model, for flags -1 and 2, or when the amount is over the limit.
        if (mSesameModel == null || mSesameModel.getSesameFlag() == -1 || mSesameModel.getSesameFlag() == 2 || mOutLimiting) {
            mSesameCheckBox.setVisibility(View.GONE);
            mSesameTip.setVisibility(View.GONE);
            return;
        }

        mSesameTip.setVisibility(View.VISIBLE);
        mSesameTip.setContentWithSingleTag(
                " ",
                new Tag2("       ").asImageTag().setImageResId(R.drawable.after_sale_activity_img_3).setSize(10));
        SpannableStringBuilder text = new SpannableStringBuilder();
        int start, end;
        // Flag 1 shows a notice without a checkbox and makes characters 4 to 12 of its text
        // clickable.
        if (mSesameModel.getSesameFlag() == 1) {
            mSesameCheckBox.setVisibility(View.GONE);
            text.append(getString(R.string.after_sale_activity_text_28));
            start = 4;
            end = 12;
        } else {
            // Flag 0 shows the checkbox, makes characters 2 to 10 clickable, and checking it hides
            // the tip and restores the normal button text.
            mSesameCheckBox.setVisibility(View.VISIBLE);
            mButton.setText("同意协议并提交");
            mSesameCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mSesameTip.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                mButton.setText(isChecked ? getString(R.string.after_sale_activity_text_14) : "同意协议并提交");
            });
            text.append(getString(R.string.after_sale_activity_text_27));
            start = 2;
            end = 10;

        }
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link opens a sheet dialog with the agreement HTML, fixed at 350 dp high.
                TextView contentView = new TextView(AfterSaleActivity.this);
                int padding = DensityUtils.scaleInt(15);
                contentView.setPadding(padding, padding, padding, padding);
                contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contentView.setLineSpacing(DensityUtils.dpToPx(5.0F), 1.0f);
                contentView.setText(Html.fromHtml(mSesameModel.getSesameAgreement()));
                contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
                DialogFactory2.INSTANCE.createSheetDialog(AfterSaleActivity.this, "极速退款协议", contentView)
                        .alignMessageLeft()
                        .setHelpIcon(true)
                        .setFixedHeight(DensityUtils.dpToPx(350.0F))
                        .setCancelableOutside(false)
                        .show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the link color, then the underline is switched off.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSesameTip.append(text);
        mSesameTip.setMovementMethod(LinkMovementMethod.getInstance());
        mSesameTip.setHighlightColor(ResourceUtils.getColor(this, R.color.s_));
    }

    private boolean checkKLimit(double submitAmount) {
        // Needs rights left and a limit at least the amount: limit 100 with amount 100 is true.
        return mSesameModel != null && mSesameModel.getAvailKRefundRightsLimit() >= submitAmount && mSesameModel.getAvailKRefundRightsNum() > 0;
    }

    private boolean checkAvailAdvanceLimit(double submitAmount) {
        return mSesameModel != null && mSesameModel.getAvailAdvanceRightsLimit() >= submitAmount && mSesameModel.getAvailAdvanceRightsNum() > 0;
    }

    // 显示不可修改退款原因弹出框
    private void showIKnowDialog() {
        // Confirming falls back to single mode, cancels the choose dialog and applies the pending
        // reason; the dialog cannot be dismissed any other way.
        Dialog dialog = DialogFactory.getInstance().createDialogWithTitle(this, "退货原因已更改",
                "该退货原因暂不支持批量申请售后请逐个处理!", new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        showSingleGoodsTitleView();
                        chooseDialog.cancel();
                        changeReasonText(mCurrentSelectedPos);
                    }
                });
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * 加载失败显示提示对话框
     *
     * @param msg msg
     */
    private void showErrorDialog(String msg) {
        // Skipped once the activity is gone; its only button closes the page.
        if (!activityIsAlive()) {
            return;
        }
        DialogFactory.getInstance().createMessageDialogWithButton(this, msg, getString(R.string.order_actions_text_8), new DialogBuilder.ButtonListener() {
            @Override
            public void onClick() {
                finish();
            }
        }).setCancelableValue(false).show();
    }

    /**
     * 选择弹框
     *
     * @param title title
     * @param view  view
     */
    private void showDialog(String title, View view) {
        chooseDialog.setTitleText(title);
        chooseDialog.showDialog();
        chooseDialog.setConfirmText("");
        // Clears the container, the batch panel included, before showing the given list.
        mChooseDialogContainer.removeAllViews();
        mChooseDialogContainer.addView(view);
        if (!chooseDialog.isShowing()) {
            chooseDialog.show();
        }
    }

    @Override
    public String getStatisticPageType() {
        return "afterSalePage";
    }

    @Override
    public void onTitleAction(int type) {
        super.onTitleAction(type);
        switch (type) {
            case 524288:
                RouterInitializer.createRouter(AfterSaleActivity.this)
                        .withUrl("https://afs.shop.example/refund/policy.html")
                        .putExtra("com_quanoto_modules_track_skip_action", getSkipAction("after_sales_policy"))
                        .start();
                break;
            case 131072:
                // The contact icon only shows after mEntrance is set; selectType 1 opens with
                // "self", others with "pop".
                RefundLinkHelper.openRefundContact(this, 1 == mEntrance.selectType ? "self" : "pop", 12, mRefundInfo, mEntrance.qiyuDomain, mEntrance.merchantId, "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with data are handled; 136 is forwarded to the picker, which
        // then scrolls to its last item, and 102 goes to the adapter's own result handler.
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
}
