/*
 * A vertical form view for choosing and filling in an order's invoice: it inflates its layout,
 * binds to the invoice preview taken from an Order in setData, and redraws its sections through
 * initInvoiceTitle whenever the data or a choice changes. The selected invoice type and title type
 * are not held apart from the model. They are read from the checked flags in the preview's lists
 * through buildInvoiceType and getTitleType, and edits to the title, phone and email are written
 * back into that same preview object. Submitting runs checkInfo, then an asynchronous server check
 * through InvoiceManager, and reports the preview through InvoiceCallBack. Server error codes open
 * dialogs that can focus the title, update the special-invoice address or set ignoreDoubleAddress
 * for the next check. Fields such as tLastPos, isEdit, selectInvoiceType and ignoreDoubleAddress
 * are shared between the listeners and the render methods.
 */
package com.quanoto.modules.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import invoice.ui.InvoiceTypeAdapter;

import app.ui.touch.ForbidFastClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.address.widget.AddressInvoiceView;
import com.quanoto.base.ui.edittext.EmailInputView;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.ui.loading.TouchLinerLayout;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.goodsdetail.manager.FullyGridLayoutManager;
import com.quanoto.modules.invoice.holder.InvoiceDetailHolder;
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview;
import com.quanoto.modules.invoice.model.InvoiceContentView;
import com.quanoto.modules.invoice.model.InvoiceTitleModel;
import com.quanoto.modules.invoice.model.InvoiceTypesBean;
import com.quanoto.modules.invoice.model.TitleType;
import com.quanoto.modules.net.ResponseException;
import com.quanoto.modules.pay.model.Order;
import com.bradelor.shape.ShapeTextView;

import app.dialog.DialogFactory;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import app.log.KLog;

import invoice.InvoiceDialog;

import io.reactivex.Observer;

import router.RouterInitializer;

import app.util.DialogUtils;
import app.util.ViewUtils3;
import app.util.KeyboardUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

public class InvoiceView extends LinearLayout {
    /**
     * Index in the preview's title type list of the checked title type. buildTitleDetailList does
     * not use it, but the title text watcher writes into this index, and it is updated by
     * buildTitleTypes, by radio clicks and as a side effect of getTitleType.
     */
    private int tLastPos = 0;
    /**
     * Becomes true once the phone field has had a partial edit. From then on, initInvoiceTitle
     * keeps the typed text instead of showing the masked stored number again.
     */
    private boolean isEdit = false;
    private TextView mCategoryDetail;
    private RecyclerView invoicesRv;
    /**
     * Either 0 or 1. It is set to 1 when the user chooses not to change the address in the -2018
     * dialog, reset to 0 when the address view emits a new contact, and copied into the special
     * title model by checkInfo.
     */
    private int ignoreDoubleAddress = 0;
    private RelativeLayout mTitleInfoRl;
    private TextView mTvInvoiceComplete;
    private AddressInvoiceView mAddressInvoiceView;
    private RelativeLayout mRlInvoiceDetailList;
    private TextView mTvInvoiceInfoAddvalue;
    private LinearLayout mLlInvoiceInfoAddvalue;
    private TouchLinerLayout mLlMainOpt;
    private RelativeLayout mCategoryRl;

    /**
     * Each constructor stores the context before calling initView, because initView inflates with
     * mContext and would fail if it were null.
     */
    public InvoiceView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public InvoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public InvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Called from the -3021 error dialog. It makes the title field focusable in touch mode, gives
     * it focus and opens the soft keyboard on it, so the user lands directly on the field to
     * correct.
     */
    public void addTitleFocuse() {
        if (ObjectUtils.notEmpty(mInvoiceInfoEt)) {
            mInvoiceInfoEt.setFocusable(true);
            mInvoiceInfoEt.setFocusableInTouchMode(true);
            mInvoiceInfoEt.requestFocus();
            //请求获取焦点
            KeyboardUtils.showKeyboard(mInvoiceInfoEt, mContext); //弹出软键盘
        }
    }

    /**
     * Receives the preview model and whether invoicing is open. Both calls in this class pass 5 as
     * buType.
     */
    public interface InvoiceCallBack {
        void onInvoiceResult(AppOrderInvoicePreview appOrderInvoicePreviewS, boolean online, int buType);
    }

    /**
     * If invoicing is open and no callback has been set, submitInvoice does nothing at all. If
     * invoicing is closed, the callback is called directly.
     */
    public void setInvoiceViewCallBack(InvoiceCallBack invoiceViewCallBack) {
        this.invoiceViewCallBack = invoiceViewCallBack;
    }

    private InvoiceCallBack invoiceViewCallBack;
    private TextView mInvoiceTypeTv;
    private EditText mInvoiceInfoEt;
    private EditText mInvoicePhoneEt;
    private TextView mTypeTitle;
    private Button mSureBtn;
    private TextView mTopTitleTv;
    private TextView mEnterTitleTv;
    private TextView mDescTv;
    private TextView mWarnTv;
    private TextView mJumpTv;
    private RelativeLayout mDetailsLl;

    private LinearLayout mPhoneLl;
    private RelativeLayout mTitleRl;
    private LayoutInflater inflater;
    private ShapeTextView mExchangeSbtn;
    private FlowLayout mInvoiceTypeFl;
    private ShapeTextView mTitleExchangeBtn;
    private EmailInputView mEtInvoiceEmail;
    private LinearLayout mLlInvoiceEmail;

    /**
     * When inflate is given a root, it attaches the layout and returns that root. So view is this
     * layout itself, and view.findViewById and the plain findViewById calls below search the same
     * tree.
     */
    private void initView() {
        // 初始化开发票View
        View view = (inflater = LayoutInflater.from(mContext)).inflate(R.layout.invoice_main_opt, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        mInvoiceInfoEt = (EditText) view.findViewById(R.id.et_invoice_info);
        mInvoicePhoneEt = (EditText) view.findViewById(R.id.et_invoice_phone);
        mSureBtn = (Button) view.findViewById(R.id.btn_sure_invoice);


        mDescTv = (TextView) view.findViewById(R.id.tv_invoice_desc_tip);
        mTvInvoiceInfoAddvalue = (TextView) findViewById(R.id.tv_invoice_info_addvalue);
        mLlInvoiceInfoAddvalue = (LinearLayout) findViewById(R.id.ll_invoice_info_addvalue);
        mTvInvoiceComplete = (TextView) findViewById(R.id.tv_invoice_complete);
        mRlInvoiceDetailList = (RelativeLayout) findViewById(R.id.rl_invoice_detail_list);
        mInvoiceTypeTv = (TextView) view.findViewById(R.id.tv_invoice_type);
        mTopTitleTv = (TextView) view.findViewById(R.id.tv_top_title);
        mTypeTitle = (TextView) view.findViewById(R.id.tv_invoice_type_title);
        mWarnTv = (TextView) view.findViewById(R.id.tv_invoice_warn);
        mJumpTv = (TextView) view.findViewById(R.id.tv_jump_invoice);
        mTitleRl = (RelativeLayout) view.findViewById(R.id.rl_invoice_title);
        mPhoneLl = (LinearLayout) view.findViewById(R.id.ll_invoice_phone);
        mDetailsLl = (RelativeLayout) view.findViewById(R.id.rl_invoice_details);
        mEnterTitleTv = (TextView) view.findViewById(R.id.tv_invoice_enter_title);
        mLlMainOpt = (TouchLinerLayout) view.findViewById(R.id.ll_main_opt);
        mCategoryRl = (RelativeLayout) view.findViewById(R.id.rl_invoice_category);
        mTitleInfoRl = (RelativeLayout) view.findViewById(R.id.rl_invoice_title_infos);

        mExchangeSbtn = (ShapeTextView) view.findViewById(R.id.stv_exchange_invoice);
        mInvoiceTypeFl = (FlowLayout) view.findViewById(R.id.fl_invoice_type);
        mTitleExchangeBtn = (ShapeTextView) view.findViewById(R.id.btn_title_exchange);
        mAddressInvoiceView = (AddressInvoiceView) view.findViewById(R.id.aiv);
        mCategoryDetail = (TextView) view.findViewById(R.id.tv_invoice_category_details);
        invoicesRv = (RecyclerView) view.findViewById(R.id.invoices_rv);
        mEtInvoiceEmail = (EmailInputView) view.findViewById(R.id.et_invoice_email);
        mLlInvoiceEmail = (LinearLayout) view.findViewById(R.id.ll_invoice_email);
        mInvoiceTypeFl.setIsHorizontalCenter(false);
        mInvoicePhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtInvoiceEmail.setEmailAutoComplete();
        // Listeners are wired once here, before any data exists. For that reason they check
        // mOrderInvoiceBean before using it.
        initAction();
    }

    /**
     * Picks the first invoice type whose checked flag is 1. If the list is empty or nothing is
     * checked, selectInvoiceType is left unchanged rather than cleared, so a previous selection
     * survives.
     */
    private void buildInvoiceType() {
        List<InvoiceTypesBean> invoiceTypes = mOrderInvoiceBean.getInvoiceTypes();
        if (ObjectUtils.notEmpty(invoiceTypes)) {
            for (InvoiceTypesBean invoiceTypesBean : invoiceTypes) {
                if (invoiceTypesBean.getChecked() == 1) {
                    selectInvoiceType = invoiceTypesBean;
                    return;
                }
            }
        }
    }

    /**
     * A new adapter is built on every call, so the rows shown always come from the given model's
     * detail list for the current type id. selectInvoiceType must be non-null here.
     */
    private void buildTitleDetailList(InvoiceTitleModel invoiceTitleModel) {
        BrickAdapter adapter = new BrickAdapter(new DefaultViewHolderRegistry()
                .register(InvoiceDetailHolder.class));
        LinearLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        invoicesRv.setLayoutManager(layoutManager);
        invoicesRv.setAdapter(adapter);
        adapter.addItems(invoiceTitleModel.getTitleDetailList(selectInvoiceType.getTypeId()));
        // Opens the title picker with the current special title and type id. A result is used only
        // when the "result" extra is an InvoiceTitleModel, which then replaces the preview's
        // special title before the form is redrawn.
        mTitleExchangeBtn.setOnClickListener(v -> {
            RouterInitializer.createRouter(getContext()).target(InvoiceTitleActivity.class)
                    .putExtra("from", 1)
                    .putExtra("select_invoice", mOrderInvoiceBean.specialInvoiceView)
                    .putExtra("invoice_type", selectInvoiceType.getTypeId())
                    .startForResult((requestCode, resultCode, intent) -> {
                        if (intent != null) {
                            if (intent.getSerializableExtra("result") instanceof InvoiceTitleModel) {
                                mOrderInvoiceBean.specialInvoiceView = (InvoiceTitleModel) intent.getSerializableExtra("result");
                                initInvoiceTitle();
                            }
                        }
                    });
        });
    }

    /**
     * When invoicing is closed the main block is dimmed to 0.6 alpha, the category row is disabled
     * and the title type buttons are rebuilt disabled. When open, the alpha is 1 and they are
     * enabled. The form is redrawn afterwards so visibility matches the new state.
     */
    private void changeOpenInvoiceState(boolean isOpenInvoice) {
        mLlMainOpt.setIsDispatch(!isOpenInvoice);
        mLlMainOpt.setAlpha(isOpenInvoice ? 1f : 0.6f);
        findViewById(R.id.rl_invoice_title_category).setEnabled(isOpenInvoice);
        buildTitleTypes(mOrderInvoiceBean.getTitleTypes(), isOpenInvoice);
        initInvoiceTitle();
    }


    private void initAction() {
        // A ForbidFastClickListener wraps the submit action, so repeated taps go through its
        // fast-click filter before submitInvoice runs.
        mSureBtn.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                submitInvoice();
            }
        });
        mInvoicePhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A whole-text replacement such as setText reports count equal to the new length,
                // so it neither clears the field nor sets isEdit. A partial edit of a masked
                // number (text still containing "*") clears the field so a new number is typed
                // from scratch. For example, deleting one character from an 11-character masked
                // value gives count 0 against length 10, so the field is cleared.
                if (mInvoicePhoneEt.getText().toString().contains("*") && count < mInvoicePhoneEt.getText().toString().length()) {
                    mInvoicePhoneEt.setText("");
                }
                if (count < mInvoicePhoneEt.getText().toString().length()) {
                    isEdit = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Masked text is never written back, so the model keeps the real stored number
                // until the user has typed one without "*".
                if (ObjectUtils.notEmpty(mOrderInvoiceBean)) {
                    if (!s.toString().contains("*")) {
                        mOrderInvoiceBean.setNotifyPhoneNo(s.toString());
                    }
                }
            }
        });

        mInvoiceInfoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title typed by the user is stored, with every space removed, on the title
                // type at tLastPos. For example, "ABC Co Ltd" is stored as "ABCCoLtd". Any
                // throwable from this lookup or update is logged instead of propagating out of the
                // text callback.
                try {
                    if (mOrderInvoiceBean != null) {
                        if (ObjectUtils.notEmpty(mOrderInvoiceBean.getTitleTypes())) {
                            List<TitleType> titleTypes = mOrderInvoiceBean.getTitleTypes();
                            if (s != null) {
                                titleTypes.get(tLastPos).setInvoiceTitle(s.toString().replace(" ", ""));
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    KLog.errorWithThrowable("app", "InvoiceView", throwable.getMessage(), throwable);
                }
            }
        });

        // The "●" marker is passed together with a drawable to build the spanned link label. The
        // same pattern is used for the other arrow labels in this view.
        SpannableStringBuilder cs1 = ViewUtils3.spanImagesRelative(getContext(), "●  了解更多发票相关问题", "●", R.drawable.route_order_navigate_old);
        mJumpTv.setText(cs1);
        mJumpTv.setOnClickListener((view) -> {
            // The more-info link is followed only once a preview has been bound, since the URL
            // comes from it.
            if (ObjectUtils.notEmpty(mOrderInvoiceBean)) {
                RouterInitializer.createRouter(mContext).url(mOrderInvoiceBean.getInvoiceMoreInfoUrl()).open();
            }
        });

        // Opens the invoice type dialog with the current type preselected. indexOf returns -1 when
        // no type is selected.
        mExchangeSbtn.setOnClickListener(v -> {
            if (ObjectUtils.notEmpty(mOrderInvoiceBean)) {
                List<InvoiceTypesBean> invoiceTypes = mOrderInvoiceBean.getInvoiceTypes();
                InvoiceDialog invoiceDialog = new InvoiceDialog(mContext, R.style.invoice_dialog);
                InvoiceTypeAdapter invoiceTypeAdapter = new InvoiceTypeAdapter(
                        mContext, invoiceTypes, invoiceTypes.indexOf(selectInvoiceType));
                // The form is redrawn first so that buildInvoiceType re-reads the checked type.
                // Only after that is the open state recomputed from the fresh selectInvoiceType,
                // stored on the preview as 1 or 0, and applied. The keyboard is hidden when
                // invoicing ends up closed.
                invoiceDialog.listener = (invoiceTypeList) -> {
                    initInvoiceTitle();
                    if (selectInvoiceType != null) {
                        boolean isOpenInvoice = isOpenInvoice();
                        mOrderInvoiceBean.setIsOpenInvoice(isOpenInvoice ? 1 : 0);
                        changeOpenInvoiceState(isOpenInvoice);
                        if (!isOpenInvoice) {
                            KeyboardUtils.hideKeyboard(mInvoiceInfoEt, mContext);
                        }
                    }
                };
                invoiceDialog.showInvoiceTypes(invoiceTypeAdapter, mOrderInvoiceBean);
                DialogUtils.showSafely(invoiceDialog);
            }
        });
    }

    /**
     * With no title model, the user only sees a prompt that opens the title editor, and the detail
     * list and exchange button are hidden. With a model, its detail rows are listed. For type id
     * 3, if the model reports incomplete info (0), the header and a completion link are shown in
     * place of the detail list.
     */
    private void initAddValueTitleLl(InvoiceTitleModel model) {
        if (model == null) {
            mTitleExchangeBtn.setVisibility(GONE);
            SpannableStringBuilder cs = ViewUtils3.spanImagesRelative(getContext(), " 请填写发票抬头  ●", "●", R.drawable.blue_arrow_right_drawable);
            mEnterTitleTv.setText(cs);
            mEnterTitleTv.setVisibility(VISIBLE);
            mEnterTitleTv.setOnClickListener((v) -> {
                lanuchInvoiceEditActivity();
            });
            mLlInvoiceInfoAddvalue.setVisibility(GONE);
            mRlInvoiceDetailList.setVisibility(GONE);
            mTitleInfoRl.setVisibility(VISIBLE);
        } else {
            mTitleExchangeBtn.setVisibility(VISIBLE);
            mLlInvoiceInfoAddvalue.setVisibility(GONE);
            mRlInvoiceDetailList.setVisibility(VISIBLE);
            mTitleInfoRl.setVisibility(VISIBLE);
            buildTitleDetailList(model);
            if (selectInvoiceType.getTypeId() == 3) {
                if (model.getInfoIsCompleted() == 0) {
                    //未填写完整
                    mTvInvoiceInfoAddvalue.setText(model.getInvoiceHeader());
                    SpannableStringBuilder cs = ViewUtils3.spanImagesRelative(getContext(), " 去完善  ●", "●", R.drawable.blue_arrow_right_drawable);
                    mTvInvoiceComplete.setText(cs);
                    mTvInvoiceComplete.setOnClickListener((v) -> {
                        lanuchInvoiceEditActivity();
                    });
                    mLlInvoiceInfoAddvalue.setVisibility(VISIBLE);
                    mRlInvoiceDetailList.setVisibility(GONE);
                }

            }
        }
    }

    /**
     * Central redraw, called after every data or choice change. Optional rows are first set to
     * GONE and then re-shown as needed, so repeated calls never leave rows from an earlier state
     * visible.
     */
    private void initInvoiceTitle() {
        buildInvoiceType();
        mPhoneLl.setVisibility(GONE);
        mLlInvoiceEmail.setVisibility(GONE);
        mInvoiceInfoEt.setVisibility(GONE);
        mEnterTitleTv.setVisibility(GONE);
        mAddressInvoiceView.setVisibility(GONE);
        mExchangeSbtn.setVisibility(GONE);
        int invoiceType = mOrderInvoiceBean.getInvoiceType();
        // Only invoice types 1 and 2 show the form. Any other value hides the title, category and
        // detail sections and shows the warning and notice instead.
        if (invoiceType == 1 || invoiceType == 2) {
            InvoiceContentView invoiceContentView = mOrderInvoiceBean.invoiceContentView;
            if (invoiceContentView != null) {
                mCategoryDetail.setText(invoiceContentView.getContentName());
            }
            // When no invoice type is selected, the method stops here with the optional rows still
            // hidden.
            if (selectInvoiceType == null) {
                return;
            }
            // The exchange button is offered only when there is more than one invoice type to
            // choose from. For example, a list of two makes it visible, while a list of one or
            // none hides it.
            if (ObjectUtils.notEmpty(mOrderInvoiceBean.getInvoiceTypes())) {
                if (mOrderInvoiceBean.getInvoiceTypes().size() > 1) {
                    mExchangeSbtn.setVisibility(VISIBLE);
                } else {
                    mExchangeSbtn.setVisibility(GONE);

                }
            } else {
                mExchangeSbtn.setVisibility(GONE);

            }
            InvoiceTitleModel specialInvoiceView = mOrderInvoiceBean.specialInvoiceView;
            // getTitleType also moves tLastPos to the checked title type. This matters below,
            // because setting the title text fires the title watcher, which writes into that
            // index.
            TitleType titleType = getTitleType();
            mInvoiceTypeTv.setText(selectInvoiceType.getTypeName());
            // Until the user has partially edited the phone, the stored number is shown through
            // maskMiddle. The masking is what the phone watcher later detects by looking for "*".
            mInvoicePhoneEt.setText(isEdit ? mInvoicePhoneEt.getText() : StringHelper.maskMiddle(mOrderInvoiceBean.getNotifyPhoneNo()));

            int titleTypeCode = titleType.type;
            int selectTypeID = selectInvoiceType.getTypeId();
            mWarnTv.setVisibility(GONE);
            findViewById(R.id.notice_tips).setVisibility(GONE);
            mCategoryRl.setVisibility(VISIBLE);
            findViewById(R.id.invoice_category_divider).setVisibility(VISIBLE);
            mDetailsLl.setVisibility(VISIBLE);
            findViewById(R.id.rl_invoice_category_title).setVisibility(VISIBLE);
            ViewUtils3.setHtmlText(selectInvoiceType.bottomInvoiceStr, mTypeTitle);
            // 3为专票
            if (selectTypeID == 3) {
                mTitleRl.setVisibility(GONE);
                mAddressInvoiceView.setVisibility(VISIBLE);
                // Each contact emitted by the address view replaces the special-invoice address
                // and redraws the form. ignoreDoubleAddress is reset so that a changed address is
                // checked again on the next submit.
                mAddressInvoiceView.setData(mOrderInvoiceBean.specialInvoiceAddress).subscribe(new Observer<Contact>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Contact contact) {
                        mOrderInvoiceBean.specialInvoiceAddress = contact;
                        initInvoiceTitle();
                        ignoreDoubleAddress = 0;

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

                initAddValueTitleLl(specialInvoiceView);
            } else {
                mTitleRl.setVisibility(VISIBLE);
                // Title type 1 uses the free-text field. It is filled with the stored title, with
                // the cursor moved to the end, or with the literal "个人" when there is no stored
                // title. Either setText goes through the title watcher back into the same title
                // type.
                if (titleTypeCode == 1) {
                    mInvoiceInfoEt.setVisibility(VISIBLE);

                    if (ObjectUtils.notEmpty(titleType.getInvoiceTitle())) {
                        mInvoiceInfoEt.setText(titleType.getInvoiceTitle());
                        mInvoiceInfoEt.setSelection(titleType.getInvoiceTitle().length());
                    } else {
                        mInvoiceInfoEt.setText("个人");
                    }
                    mTitleExchangeBtn.setVisibility(GONE);
                    mLlInvoiceInfoAddvalue.setVisibility(GONE);
                    mRlInvoiceDetailList.setVisibility(GONE);
                } else {
                    initAddValueTitleLl(specialInvoiceView);
                }
                // Type id 2 additionally shows the email and phone rows.
                if (selectTypeID == 2) {
                    mLlInvoiceEmail.setVisibility(VISIBLE);
                    String mEtInvoiceEmailStr = mEtInvoiceEmail.getText().toString();
                    if (ObjectUtils.isEmpty2(mEtInvoiceEmailStr) && mEtInvoiceEmailStr.equals(mOrderInvoiceBean.email)) {
                        mEtInvoiceEmail.setText(mOrderInvoiceBean.email);
                    } else {
                        mEtInvoiceEmail.setText(mEtInvoiceEmail.getText().toString());
                    }

                    mPhoneLl.setVisibility(VISIBLE);
                }


            }
        } else {
            // Keeps the hidden state consistent with the early GONE resets above, so switching
            // from a form state to this one leaves no form rows showing.
            mWarnTv.setVisibility(VISIBLE);
            findViewById(R.id.notice_tips).setVisibility(VISIBLE);
            mCategoryRl.setVisibility(GONE);
            findViewById(R.id.rl_invoice_category_title).setVisibility(GONE);
            mTitleRl.setVisibility(GONE);
            mLlInvoiceInfoAddvalue.setVisibility(GONE);
            mRlInvoiceDetailList.setVisibility(GONE);
            mDetailsLl.setVisibility(GONE);
            mTitleInfoRl.setVisibility(GONE);
            findViewById(R.id.invoice_category_divider).setVisibility(GONE);
        }
    }

    /**
     * The invoice type currently in use. It is refreshed only by buildInvoiceType, which keeps the
     * old value when nothing is checked.
     */
    private InvoiceTypesBean selectInvoiceType;

    /**
     * Invoicing counts as open only when a type is selected and its id is not -1. For example, a
     * selected type with id -1 gives false, exactly as having no selection does.
     */
    private boolean isOpenInvoice() {
        return selectInvoiceType != null && selectInvoiceType.getTypeId() != -1;
    }

    private void lanuchInvoiceEditActivity() {
        // Opens the title editor in mode 1 with the type id, the current special title and the
        // taxpayer number hint. A returned InvoiceTitleModel under "result" replaces the special
        // title and redraws the form, in the same way as the title picker.
        InvoiceEditActivity.Companion.start(
                getContext(), 1, selectInvoiceType.getTypeId(),
                mOrderInvoiceBean.specialInvoiceView, mOrderInvoiceBean.getTaxPayerNoDesc(),
                (requestCode, resultCode, data) -> {
                    if (data != null) {
                        Serializable serializableExtra = data.getSerializableExtra("result");
                        if (serializableExtra instanceof InvoiceTitleModel) {
                            InvoiceTitleModel result = (InvoiceTitleModel) serializableExtra;
                            mOrderInvoiceBean.specialInvoiceView = result;
                            initInvoiceTitle();
                        }
                    }
                });
    }

    /**
     * An empty or null list leaves the existing buttons untouched. Otherwise every button is
     * rebuilt, and each one's tag holds its own index.
     */
    public void buildTitleTypes(List<TitleType> invoiceTitleTypes, boolean isEnable) {
        if (ObjectUtils.notEmpty(invoiceTitleTypes)) {
            mInvoiceTypeFl.removeAllViews();
            for (int i = 0; i < invoiceTitleTypes.size(); i++) {
                TitleType titleType = invoiceTitleTypes.get(i);
                RadioButton titleTypeRb = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.invoice_item_title_type, null);
                mInvoiceTypeFl.addView(titleTypeRb);
                titleTypeRb.setTag(i);
                titleTypeRb.setText(titleType.getTypeDesc());
                titleTypeRb.setChecked(titleType.getChecked() == 1);


                // If no item is checked, tLastPos keeps its earlier value. In that case the
                // FlowLayout tag below also ends up pointing at that earlier index.
                if (titleType.getChecked() == 1) {
                    tLastPos = i;
                }
                // The FlowLayout's tag holds the index of the checked button. Tapping the already
                // checked button does nothing. Example: the list is [type1 checked, type2] and
                // type2 is tapped. Then tCheckPos is 0 and tNowPos is 1, button 0 and model 0 are
                // unchecked, the tag and tLastPos become 1, and model 1 is checked.
                titleTypeRb.setOnClickListener((view) -> {
                    int tCheckPos = (int) mInvoiceTypeFl.getTag();
                    int tNowPos = (int) titleTypeRb.getTag();
                    if (tNowPos != tCheckPos) {
                        // 当前选择的已开票类型(concat),将原来选择的的取消选中
                        RadioButton checkedRb = (RadioButton) mInvoiceTypeFl.getChildAt(tCheckPos);
                        checkedRb.setChecked(false);
                        invoiceTitleTypes.get(tCheckPos).setChecked(0);
                        mInvoiceTypeFl.setTag(tNowPos);
                        tLastPos = tNowPos;
                        invoiceTitleTypes.get(tNowPos).setChecked(1);
                        KeyboardUtils.hideKeyboard(mInvoiceInfoEt, mContext);
                        // The model is updated before this redraw so that getTitleType finds the
                        // new title type. The tapped button is checked after the redraw.
                        initInvoiceTitle();
                        titleTypeRb.setChecked(true);
                    }
                });
                mInvoiceTypeFl.setTag(tLastPos);
                titleTypeRb.setEnabled(isEnable);
            }
        }
    }

    /**
     * 校验检查
     */
    public boolean checkInfo() {
        // Returns true without any checks when the invoice type is 0 or invoicing is not open.
        // Otherwise it reads the typed title and phone before validating.
        String invoiceContent = null;
        String phoneNo = null;

        if (mOrderInvoiceBean != null && mOrderInvoiceBean.getInvoiceType() == 0) {
            return true;
        }
        boolean isOnline = isOpenInvoice();
        if (!isOnline) {
            return true;
        } else {
            invoiceContent = mInvoiceInfoEt.getText().toString();
            phoneNo = mInvoicePhoneEt.getText().toString();
        }

        if (ObjectUtils.isEmpty2(mOrderInvoiceBean)) {
            return false;
        }

        // A still-masked phone stands for the stored number, so the model's value is used instead
        // of the text containing "*".
        if (phoneNo.contains("*")) {
            phoneNo = mOrderInvoiceBean.getNotifyPhoneNo();
        }
        // An empty title falls back by title type. Type 1 becomes "个人", and type 2 takes the
        // special title's header when one exists.
        if (ObjectUtils.isEmpty2(invoiceContent) && mOrderInvoiceBean.getTitleTypes().get(tLastPos).type == 1) {
            invoiceContent = "个人";
            mOrderInvoiceBean.setInvoiceTitle("个人");
        }
        if (ObjectUtils.isEmpty2(invoiceContent) && mOrderInvoiceBean.getTitleTypes().get(tLastPos).type == 2) {
            if (mOrderInvoiceBean.specialInvoiceView != null) {
                invoiceContent = mOrderInvoiceBean.specialInvoiceView.getInvoiceHeader();
            }
        }

        mOrderInvoiceBean.setInvoiceTitle(invoiceContent);

        // The email is validated only when its row is visible and it is not empty. An invalid
        // address shows a toast and blocks the submit. An empty email passes and is stored as
        // empty.
        if (mLlInvoiceEmail.getVisibility() == VISIBLE && ObjectUtils.notEmpty(mEtInvoiceEmail.getText().toString())) {
            if (!StringHelper.isEmail(mEtInvoiceEmail.getText().toString())) {
                ToastUtils.showTextToast("请输入正确的邮箱");
                return false;
            }
        }
        mOrderInvoiceBean.email = mEtInvoiceEmail.getText().toString();
        InvoiceTitleModel specialInvoiceView = mOrderInvoiceBean.specialInvoiceView;
        // Carries the user's choice from the -2018 dialog into the model that InvoiceManager
        // checks.
        if (specialInvoiceView != null) {
            specialInvoiceView.setIgnoreDoubleAddress(ignoreDoubleAddress);
        }

        return true;
    }

    /**
     * Builds "typeName-content". For example, a type named "Normal" with the title "ABC" gives
     * "Normal-ABC". For title type 2 or type id 3 the content comes from the special title's
     * header. With an empty invoice type list, the result is "".
     */
    public String getTitle() {
        if (mOrderInvoiceBean == null) {
            return "";
        }
        String invoiceType = "";
        String typeContent = "";
        if (ObjectUtils.notEmpty(mOrderInvoiceBean.getInvoiceTypes())) {
            invoiceType = selectInvoiceType.getTypeName() + "-";
            if (getTitleType() != null && getTitleType().type == 2) {
                InvoiceTitleModel model = mOrderInvoiceBean.specialInvoiceView;
                if (model != null) {
                    typeContent = model.getInvoiceHeader();
                }
            } else {
                typeContent = mOrderInvoiceBean.getInvoiceTitle();
            }

            if (selectInvoiceType.getTypeId() == 3) {
                InvoiceTitleModel model = mOrderInvoiceBean.specialInvoiceView;
                if (model != null) {
                    typeContent = model.getInvoiceHeader();
                }
            }
        }
        return String.format("%s%s", invoiceType, typeContent);
    }

    /**
     * Returns the first title type whose checked flag is 1 and records its index in tLastPos. It
     * returns null when there is no preview, the list is empty or nothing is checked.
     */
    public TitleType getTitleType() {
        if (mOrderInvoiceBean != null) {
            List<TitleType> invoiceTitleTypes = mOrderInvoiceBean.getTitleTypes();
            if (ObjectUtils.notEmpty(invoiceTitleTypes)) {
                int idx = 0;
                for (TitleType titleType : invoiceTitleTypes) {
                    if (titleType.getChecked() == 1) {
                        tLastPos = idx;
                        return titleType;
                    }
                    idx++;
                }
            }
        }
        return null;
    }


    private Context mContext;
    private Order mOrder;
    /**
     * Shared, mutable model. The text watchers, dialogs, address results and checkInfo all write
     * into this object, and it is what gets passed to InvoiceCallBack.
     */
    private  AppOrderInvoicePreview mOrderInvoiceBean;

    /**
     * Binds a new order. The open state comes from the preview's flag being 1 and drives the first
     * full redraw. Top tips, note and email are filled after that. Any throwable is logged instead
     * of propagated.
     */
    public void setData(Order data) {
        try {

            mOrder = data;
            mOrderInvoiceBean = data.getOrderInvoicePreview();
            if (ObjectUtils.notEmpty(mOrderInvoiceBean)) {
                boolean isOpenInvoice = mOrderInvoiceBean.getIsOpenInvoice() == 1;
                changeOpenInvoiceState(isOpenInvoice);
                ViewUtils3.setHtmlText(mOrderInvoiceBean.topTipsStr, mTopTitleTv);
                mDescTv.setText(mOrderInvoiceBean.getInvoiceNote());
                mEtInvoiceEmail.setText(mOrderInvoiceBean.email);
            } else {
                initInvoiceTitle();
            }
        } catch (Throwable tt) {
            KLog.errorWithThrowable("app", "invoice", tt.getMessage(), tt);
        }

    }

    /**
     * Hides the keyboard, then acts 100 ms later through a post on the button. With invoicing
     * open, validation must pass before the server check runs, and only a successful check calls
     * back. With invoicing closed, the callback is called at once without validation.
     */
    public void submitInvoice() {
        KeyboardUtils.hideKeyboard(mInvoiceInfoEt, mContext);
        mSureBtn.postDelayed(() -> {
            if (isOpenInvoice() && invoiceViewCallBack != null) {
                if (checkInfo()) {
                    InvoiceManager.Companion.checkInvoice(mOrderInvoiceBean).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            invoiceViewCallBack.onInvoiceResult(mOrderInvoiceBean, isOpenInvoice(), 5);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only ResponseException is handled. Code -3021 offers to focus the
                            // title field, code -2018 offers to keep the address or change it, and
                            // any other code shows the server message as a toast.
                            if (e instanceof ResponseException) {
                                ResponseException responseException = (ResponseException) e;
                                int code = responseException.getCode();
                                String msg = responseException.getMsg();
                                if (code == -3021) {
                                    DialogFactory.getInstance().createMessageDialogWithButton(getContext(), msg, "去修改",
                                            this::focusTitle)
                                            .show();
                                } else if (code == -2018) {
                                    DialogFactory.getInstance().createContentDialog(getContext(), "", msg,
                                            "暂不修改", "修改地址")
                                            .setCancelAction(this::skipDoubleAddressCheck)
                                            .setConfirmAction(this::openAddressList)
                                            .show();
                                } else {
                                    ToastUtils.showTextToast(responseException.getMsg());
                                }
                            }

                        }

                        @Override
                        public void onComplete() {

                        }

                        // Opens the address list page with "from" set to "1" and the current
                        // special address, packed as a JSON string parameter. The result comes
                        // back under request code 100.
                        private void openAddressList() {
                            JSONObject extras = new JSONObject();
                            extras.put("from", "1");
                            extras.put("contact", mOrderInvoiceBean.specialInvoiceAddress);
                            RouterInitializer.createRouter(getContext()).page("addressListPage")
                                    .param("flutterRouterParamsJsonMap", extras.toJSONString())
                                    .forResult(100, (requestCode, resultCode, intent) -> {
                                        handleAddressResult(requestCode, resultCode, intent);
                                    });
                        }

                        // Accepts only request code 100 with RESULT_OK and a non-null intent. The
                        // map extra is turned into a JSONObject and parsed into a Contact, which
                        // becomes the special-invoice address before the form is redrawn. A
                        // missing or empty map is ignored, and parse exceptions are printed.
                        private void handleAddressResult(int requestCode, int resultCode, Intent intent) {
                            if (requestCode == 100 && resultCode == Activity.RESULT_OK && intent != null) {
                                try {
                                    HashMap extraResult = (HashMap) intent.getSerializableExtra("_flutter_result_");
                                    if (extraResult != null && !extraResult.isEmpty()) {
                                        JSONObject contactJsonObj = new JSONObject(extraResult);
                                        Contact updateAddress = JSON.parseObject(contactJsonObj.toString(), Contact.class);
                                        mOrderInvoiceBean.specialInvoiceAddress = updateAddress;
                                        initInvoiceTitle();
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }

                        private void focusTitle() {
                            addTitleFocuse();
                        }

                        private void skipDoubleAddressCheck() {
                            // The next checkInfo copies this 1 into the special title model, and
                            // the next server check receives it.
                            ignoreDoubleAddress = 1;
                        }

                    });
                }
            } else if (!isOpenInvoice()) {
                invoiceViewCallBack.onInvoiceResult(mOrderInvoiceBean, isOpenInvoice(), 5);
            }
        }, 100);

    }

}
