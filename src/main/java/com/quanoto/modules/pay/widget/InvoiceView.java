/*
 * Shows and edits the invoice section for an order inside a vertical layout inflated from
 * view_invoice. setData takes an Order and keeps its invoice preview bean. It picks the visible
 * rows through changeState, fills the fields, and sets enabled state through toggleInvoiceState.
 * The title watcher, phone watcher, type dialog and title-type radios all write edits straight
 * back into that same bean. submitInvoice hides the keyboard and waits 100 ms; when invoicing is
 * switched on it validates with checkInfo, then passes the bean and switch state to the registered
 * callback.
 */
package com.quanoto.modules.pay.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.core.router.PageRouter;
import com.quanoto.base.ui.button.StateButton;
import com.quanoto.base.ui.button.SwitchButton;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.ui.layout.FullyGridLayoutManager;
import com.quanoto.base.util.LogUtils;
import app.util.KeyboardUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.address.widget.DescriptionDialog;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.pay.PayDotHelper;
import com.quanoto.modules.pay.adapter.InvoiceCategoryAdapter;
import com.quanoto.modules.pay.adapter.InvoiceTypeAdapter;
import com.quanoto.modules.pay.model.AppOrderInvoicePreview;
import com.quanoto.modules.pay.model.InvoiceCategorysBean;
import com.quanoto.modules.pay.model.InvoiceTypesBean;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.pay.model.TitleType;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.List;
import java.util.Map;

public class InvoiceView extends LinearLayout {
    @SuppressWarnings("unused")
    private static final int INDEX = 5;
    /**
     * Display states for changeState; setData passes the bean's invoice type, so 0 hides the
     * switch and shows the warning, 1 adds the title and category rows, and 2 also adds the
     * details row.
     */
    public static final int STATE_A = 0;
    public static final int STATE_B = 1;
    public static final int STATE_C = 2;
    /**
     * Index of the checked entry in the bean's invoice type list; buildInvoiceType recomputes it,
     * and the type dialog's adapter receives it as its starting selection.
     */
    public int lastPos = 0;
    /**
     * Index of the checked title type; buildTitleTypes also stores it as the flow layout's tag,
     * which the radio click handlers read as the current selection.
     */
    public int typeLastPos = 0;
    private LayoutInflater inflater;
    /**
     * Invoice preview taken from the order in setData; listeners edit this object in place, and
     * some of them read it without a null check, so they rely on setData having run.
     */
    private AppOrderInvoicePreview mOrderInvoiceBean;
    private Context mContext;
    private ClearEditText mInvoiceInfoEt;
    private ClearEditText mTaxNumEt;
    private ClearEditText mInvoicePhoneEt;
    private TextView mDescTv;
    private TextView mTitleTv;
    private TextView mPhoneTv;
    private TextView mDetailsTv;
    private TextView mTaxNumTv;
    private TextView mCategoryTv;
    private LinearLayout mDetailsLl;
    private LinearLayout mFeeLl;
    private RelativeLayout mCategoryLl;
    private RecyclerView mCategoryRv;
    private Button mSureBtn;
    private SwitchButton mInvoiceSb;

    private LinearLayout mTitleLl;
    private LinearLayout mPhoneLl;
    private TextView mWarnTv;
    private TextView mInvoiceTypeTv;
    private TextView mJumpTv;
    private StateButton mExchangeSbtn;
    private FlowLayout mInvoiceTypeFl;
    private InvoiceCategoryAdapter mInvoiceCategoryAdapter;
    private BaseDotBuilder mBaseDotBuilder = new BaseDotBuilder();
    private Order mOrder;

    public InvoiceView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public InvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public InvoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Called by every constructor; it inflates the layout into this view, binds child views and
     * wires listeners while mOrderInvoiceBean is still null.
     */
    private void initView() {
        inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.view_invoice, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        mInvoiceInfoEt = (ClearEditText) findViewById(R.id.et_invoice_info);
        mInvoicePhoneEt = (ClearEditText) findViewById(R.id.et_invoice_phone);
        mTaxNumEt = (ClearEditText) findViewById(R.id.et_invoice_fee_num);
        mSureBtn = (Button) findViewById(R.id.btn_submit);
        mDescTv = (TextView) findViewById(R.id.tv_desc);
        mTitleTv = (TextView) findViewById(R.id.tv_invoice_title);
        mPhoneTv = (TextView) findViewById(R.id.tv_invoice_phone);
        mDetailsTv = (TextView) findViewById(R.id.tv_invoice_details);
        mTaxNumTv = (TextView) findViewById(R.id.tv_invoice_fee_num);
        mInvoiceTypeTv = (TextView) findViewById(R.id.tv_invoice_type);
        mCategoryTv = (TextView) findViewById(R.id.tv_invoice_category);
        mWarnTv = (TextView) findViewById(R.id.tv_warn_invoic_type);
        mJumpTv = (TextView) findViewById(R.id.tv_jump_desc);
        mTitleLl = (LinearLayout) findViewById(R.id.ll_invoice_title);
        mPhoneLl = (LinearLayout) findViewById(R.id.ll_invoice_phone);
        mDetailsLl = (LinearLayout) findViewById(R.id.ll_invoice_details);
        mCategoryLl = (RelativeLayout) findViewById(R.id.ll_invoice_category);
        mFeeLl = (LinearLayout) findViewById(R.id.ll_fee);
        mCategoryRv = (RecyclerView) findViewById(R.id.frv_invoic_category);
        mExchangeSbtn = (StateButton) findViewById(R.id.stv_exchange);
        mInvoiceSb = (SwitchButton) findViewById(R.id.sw_invoice);
        mInvoiceTypeFl = (FlowLayout) findViewById(R.id.fl_invoice_type);
        mInvoiceSb.setThumbDrawableRes(R.drawable.switch_thumb);
        mInvoiceSb.setBackDrawableRes(R.drawable.selector_switch_draw);
        // Single-column grid manager for the category list.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mContext, 1);
        mCategoryRv.setLayoutManager(gridLayoutManager);
        mInvoiceCategoryAdapter = new InvoiceCategoryAdapter();
        mCategoryRv.setAdapter(mInvoiceCategoryAdapter);
        mInvoiceTypeFl.setIsHorizontalCenter(false);
        mInvoicePhoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        initAction();
    }

    /**
     * Becomes true once the user has typed into the phone field, so a later setData keeps the
     * typed text instead of restoring the masked number from the bean.
     */
    private boolean isEdit = false;

    private void initAction() {
        mInvoiceSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                // Records the switch as 1 or 0 in the bean before the fields are enabled or
                // disabled.
                mOrderInvoiceBean.setIsOpenInvoice(isChecked ? 1 : 0);
                toggleInvoiceState(isChecked);
                // Turning invoicing off also closes the keyboard opened for the title field.
                if (!isChecked) {
                    KeyboardUtils.hideKeyboard(mInvoiceInfoEt, mContext);
                }
                mBaseDotBuilder.clickDot("submitLayer", new DotParamsCallback() {
                    @Override
                    public void fillParams(Map map) {
                        super.addProperties(map);
                        map.putAll(PayDotHelper.addInvoiceClick(mOrder, isChecked ? "" : ""));
                    }
                });
            }
        });
        mSureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInvoice();
            }
        });
        mInvoiceInfoEt.addTextChangedListener(mWatcher);
        mInvoicePhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Text containing '*' is the masked display form of the stored number, so it is
                // not written back; only a fully typed number replaces the bean's phone.
                if (ObjectUtils.isNotEmpty(mOrderInvoiceBean) && !s.toString().contains("*")) {
                    mOrderInvoiceBean.setNotifyPhoneNo(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted. The first keystroke into a
                // masked number inserts fewer than the field holds, so the field is cleared for a
                // full retype. Example: typing 1 char into an 11-char masked value gives count 1 <
                // 12, so the field clears. A setText of the whole masked value gives count 11,
                // which equals the length, so it is kept.
                if (mInvoicePhoneEt.getText().toString().contains("*") && count < mInvoicePhoneEt.getText().toString().length()) {
                    mInvoicePhoneEt.setText("");
                }

                // Any change smaller than the whole field marks it as user-edited; a whole-field
                // setText from setData does not.
                if (count < mInvoicePhoneEt.getText().toString().length()) {
                    isEdit = true;
                }
            }
        });
        // Link text with a leading icon; tapping it opens the bean's more-info URL.
        SpannableStringBuilder stringBuilder = ViewUtils3.spanIcon(getContext(), "●  了解更多发票相关问题", "", R.drawable.realname_warn);
        mJumpTv.setText(stringBuilder);
        mJumpTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(mOrderInvoiceBean)) {
                    PageRouter.startActivityByUrl(mContext, mOrderInvoiceBean.getInvoiceMoreInfoUrl());
                    mBaseDotBuilder.clickDot("submitLayer", new DotParamsCallback() {
                        @Override
                        public void fillParams(Map map) {
                            super.addProperties(map);
                            map.putAll(PayDotHelper.addInvoiceClick(mOrder, ""));
                        }
                    });
                }
            }
        });

        mExchangeSbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectUtils.isNotEmpty(mOrderInvoiceBean)) {
                    // A fresh dialog is built on each click, with an adapter preselected at
                    // lastPos. The list is the bean's own list, so the submit handler edits the
                    // bean directly.
                    final InvoiceTypeDialog typeDialog = new InvoiceTypeDialog(mContext);
                    final List<InvoiceTypesBean> list = mOrderInvoiceBean.getInvoiceTypes();
                    final InvoiceTypeAdapter adapter = new InvoiceTypeAdapter(mContext, list, lastPos);
                    typeDialog.onSubmitListener = new InvoiceTypeDialog.OnSubmitListener() {
                        @Override
                        public void onSubmit(final InvoiceTypeAdapter mAdapter) {
                            if (ObjectUtils.isNotEmpty(mAdapter) && ObjectUtils.isNotEmpty(list)) {
                                // On a new choice the checked flag moves from the old index to the
                                // new one, and buildInvoiceType recomputes lastPos and the shown
                                // name. Example: lastPos 0, picked 2 → list[2] set to 1, list[0]
                                // set to 0, then lastPos becomes 2.
                                if (mAdapter.lastPosition != lastPos) {
                                    list.get(mAdapter.lastPosition).setChecked(1);
                                    list.get(lastPos).setChecked(0);
                                    buildInvoiceType();
                                }
                                mBaseDotBuilder.clickDot("选择发票类型弹窗", new DotParamsCallback() {
                                    @Override
                                    public void fillParams(Map map) {
                                        super.addProperties(map);
                                        map.put("zone", list.get(mAdapter.lastPosition).getTypeName());
                                    }
                                });
                            }
                        }
                    };
                    if (ObjectUtils.isNotEmpty(adapter)) {
                        typeDialog.typeAdapter = adapter;
                        typeDialog.mListView.addHeaderView(new ViewStub(typeDialog.mContext));
                        typeDialog.mListView.setAdapter(typeDialog.typeAdapter);
                        typeDialog.mListView.addFooterView(new ViewStub(typeDialog.mContext));
                    }
                    DialogUtils.show(typeDialog);
                    mBaseDotBuilder.clickDot("submitLayer", new DotParamsCallback() {
                        @Override
                        public void fillParams(Map map) {
                            super.addProperties(map);
                            map.putAll(PayDotHelper.addInvoiceClick(mOrder, ""));
                        }
                    });
                }
            }
        });
        // Tax number label with a question-mark icon; tapping it opens a dialog with the bean's
        // tax payer description.
        SpannableStringBuilder stringBuilder2 = ViewUtils3.spanIcon(getContext(), " 纳税人识别号 ●", "", R.drawable.pay_invoice_q_mark);
        mTaxNumTv.setText(stringBuilder2);

        mTaxNumTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DescriptionDialog dialog = new DescriptionDialog(getContext());
                dialog.setContentText(mOrderInvoiceBean.getTaxPayerNoDesc())
                        .setTitleText(new SpannableString("什么是纳税人识别号？"));
                dialog.showCloseButton(true);
                DialogUtils.show(dialog);
            }
        });
    }

    /**
     * Copies the title into the bean with all spaces removed, so "Ab c" is stored as "Abc". The
     * field keeps its spaces until checkInfo resets it from the bean.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            String s = mEditable.toString();
            if (ObjectUtils.isNotEmpty(mOrderInvoiceBean)) {
                s = s.replace(" ", "");
                mOrderInvoiceBean.setInvoiceTitle(s);
            }
        }
    };

    /**
     * Finds the first invoice type with checked 1, shows its name, and shows the phone row only
     * when its type id is 2. lastPos starts at -1 and is incremented before each test, so a match
     * at the first entry leaves 0. If none is checked it ends at size minus one, and with an empty
     * list it stays -1. The exchange button shows only when there is more than one type.
     */
    private void buildInvoiceType() {
        lastPos = -1;
        List<InvoiceTypesBean> types = mOrderInvoiceBean.getInvoiceTypes();
        if (ObjectUtils.isNotEmpty(mOrderInvoiceBean.getInvoiceTypes()) && ObjectUtils.isNotEmpty(types)) {
            mExchangeSbtn.setVisibility(types.size() > 1 ? VISIBLE : GONE);
            for (InvoiceTypesBean typesBean : types) {
                lastPos ++;
                if (typesBean.getChecked() == 1) {
                    mInvoiceTypeTv.setText(typesBean.getTypeName());
                    mPhoneLl.setVisibility(typesBean.getTypeId() == 2 ? VISIBLE : GONE);
                    break;
                }
            }
        }
    }

    /**
     * Requesting focus on the switch takes focus off the edit fields. Every input and label then
     * follows isOpen, the title radios and categories are rebuilt with the same flag, and the
     * invoice type row is refreshed.
     */
    private void toggleInvoiceState(boolean isOpen) {
        mInvoiceSb.setFocusable(true);
        mInvoiceSb.setFocusableInTouchMode(true);
        mInvoiceSb.requestFocus();
        mInvoiceInfoEt.setEnabled(isOpen);
        mInvoicePhoneEt.setEnabled(isOpen);
        mTaxNumEt.setEnabled(isOpen);
        mTitleTv.setEnabled(isOpen);
        mInvoiceTypeTv.setEnabled(isOpen);
        mPhoneTv.setEnabled(isOpen);
        mTaxNumEt.setEnabled(isOpen);
        mExchangeSbtn.setEnabled(isOpen);
        mDetailsTv.setEnabled(isOpen);
        mTaxNumTv.setEnabled(isOpen);
        mCategoryTv.setEnabled(isOpen);
        mInvoiceInfoEt.setEnabled(isOpen);
        mInvoicePhoneEt.setEnabled(isOpen);
        buildTitleTypes(mOrderInvoiceBean.getTitleTypes(), isOpen);
        mInvoiceCategoryAdapter.updateCategories(isOpen, mOrderInvoiceBean.getInvoiceCategorys());
        buildInvoiceType();
    }

    /**
     * Gives the title field focus and opens the keyboard for it.
     */
    public void addTitleFocuse() {
        if (ObjectUtils.isNotEmpty(mInvoiceInfoEt)) {
            mInvoiceInfoEt.setFocusable(true);
            mInvoiceInfoEt.setFocusableInTouchMode(true);
            mInvoiceInfoEt.requestFocus();
            KeyboardUtils.showKeyboard(mInvoiceInfoEt, mContext);
        }
    }

    /**
     * Replaces the flow layout's children with one radio per title type, each tagged with its
     * index. Nothing is rebuilt when the list is null or empty.
     */
    public void buildTitleTypes(final List<TitleType> titleTypes, boolean isOpen) {
        if (ObjectUtils.isNotEmpty(titleTypes)) {
            mInvoiceTypeFl.removeAllViews();
            for (int i = 0; i < titleTypes.size(); i++) {
                final TitleType type = titleTypes.get(i);
                // Inflated without a parent; the flow layout supplies layout params when the radio
                // is added.
                final RadioButton typeRadio = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.item_checkbox, null);
                mInvoiceTypeFl.addView(typeRadio);
                typeRadio.setTag(i);
                typeRadio.setText(type.getTypeDesc());
                typeRadio.setChecked(type.getChecked() == 1);
                if (type.getChecked() == 1) {
                    typeLastPos = i;
                }
                typeRadio.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the radio that is already selected just keeps it checked.
                        // Tapping another one unchecks the old radio and its bean entry, checks
                        // the new one, and moves the layout tag and typeLastPos to it. Example:
                        // tag 0, tap radio 1 → child 0 unchecked, types[0]=0, types[1]=1, tag 1.
                        if (typeRadio.getTag() == mInvoiceTypeFl.getTag()) {
                            typeRadio.setChecked(true);
                            titleTypes.get((int) mInvoiceTypeFl.getTag()).setChecked(1);
                        } else {
                            ((RadioButton) mInvoiceTypeFl.getChildAt((int) mInvoiceTypeFl.getTag())).setChecked(false);
                            titleTypes.get((int) mInvoiceTypeFl.getTag()).setChecked(0);
                            typeRadio.setChecked(true);
                            mInvoiceTypeFl.setTag(typeRadio.getTag());
                            typeLastPos = (int) typeRadio.getTag();
                            titleTypes.get(typeLastPos).setChecked(1);
                        }
                    }
                });
                // Title type 2 controls the tax number label and field: they show if it is checked
                // at build time, and afterwards they follow its checked state.
                if (type.getType() == 2) {
                    mTaxNumTv.setVisibility(type.getChecked() == 1 ? View.VISIBLE : View.GONE);
                    mTaxNumEt.setVisibility(type.getChecked() == 1 ? View.VISIBLE : View.GONE);
                    typeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mTaxNumTv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                            mTaxNumEt.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                    });
                }
                // Set on every pass, so after the loop the tag holds the last checked index seen,
                // or the earlier typeLastPos if no entry is checked.
                mInvoiceTypeFl.setTag(typeLastPos);
                typeRadio.setEnabled(isOpen);
            }
        }
    }

    /**
     * Hides every optional row and shows the switch first, so each state starts from the same
     * base. Values other than 1 and 2 behave like STATE_A.
     */
    public void changeState(int state) {
        mTitleLl.setVisibility(GONE);
        mPhoneLl.setVisibility(GONE);
        mDetailsLl.setVisibility(GONE);
        mCategoryLl.setVisibility(GONE);
        mInvoiceSb.setVisibility(VISIBLE);
        mWarnTv.setVisibility(GONE);
        switch (state) {
            case STATE_A:
                mInvoiceSb.setVisibility(GONE);
                mWarnTv.setVisibility(VISIBLE);
                break;
            case STATE_B:
                mCategoryLl.setVisibility(VISIBLE);
                mTitleLl.setVisibility(VISIBLE);
                break;
            case STATE_C:
                mCategoryLl.setVisibility(VISIBLE);
                mDetailsLl.setVisibility(VISIBLE);
                mTitleLl.setVisibility(VISIBLE);
                break;
            default:
                mInvoiceSb.setVisibility(GONE);
                mWarnTv.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Returns true with no checks when the invoice type is 0 or the switch is off. Otherwise it
     * checks the visible fields in order, and the first failure shows a toast or dialog and
     * returns false.
     */
    public boolean checkInfo() {
        if (mOrderInvoiceBean != null && mOrderInvoiceBean.getInvoiceType() == 0) {
            return true;
        }
        if (mInvoiceSb != null && !mInvoiceSb.isChecked()) {
            return true;
        }
        String infoStr = mInvoiceInfoEt.getText().toString();
        String mobileStr = mInvoicePhoneEt.getText().toString();
        String taxPayerNoStr = mTaxNumEt.getText().toString();

        if (ObjectUtils.isEmpty(mOrderInvoiceBean)) {
            return false;
        }

        // A masked phone stands for the stored number, so the bean's value is used instead.
        if (mobileStr.contains("*")) {
            mobileStr = mOrderInvoiceBean.getNotifyPhoneNo();
        }

        // Title and tax number are required only while the fee row is visible. Title length is
        // measured by StringUtils.getCharLength against a limit of 100.
        if (mFeeLl.getVisibility() == View.VISIBLE) {
            if (ObjectUtils.isEmpty(infoStr)) {
                ToastUtils.show(getContext().getString(R.string.invoice_title_not_empty));
                return false;
            } else if (StringUtils.getCharLength(infoStr) > 100){
                ToastUtils.show(getContext().getString(R.string.invoice_title_cant_over));
                return false;
            }
            if (mTaxNumEt.getVisibility() == View.VISIBLE) {
                if (ObjectUtils.isEmpty(taxPayerNoStr)) {
                    ToastUtils.show(getContext().getString(R.string.pay_enter_the_tax_num));
                    return false;
                }
            }
        }

        // With the category row visible, some category must hold a checked invoice type whose type
        // id is nonzero. The break only leaves the inner loop, but once set the flag stays true.
        if (mCategoryLl.getVisibility() == View.VISIBLE && ObjectUtils.isNotEmpty(mOrderInvoiceBean.getInvoiceCategorys())) {
            boolean isNotNoBuy = false;
            for (InvoiceCategorysBean bean : mOrderInvoiceBean.getInvoiceCategorys()) {
                for (InvoiceTypesBean typesBean : bean.getInvoiceTypes()) {
                    if (typesBean.getChecked() == 1 && (typesBean.getTypeId() != 0)) {
                        isNotNoBuy = true;
                        break;
                    }
                }
            }
            if (!isNotNoBuy) {
                // 一个类别都未选中的处理
                String message = getContext().getString(R.string.invoice_please_check_one_categroy);
                DialogUtils.getInstance();
                // A message dialog that the back key cannot dismiss, with no click listener.
                CommonDialog dialog = DialogUtils.createMessageDialog(mContext, (CharSequence) message, "", (DialogCallbacks.DialogClickListener) null);
                dialog.setCancelable(false);
                dialog.show();
                return false;
            }
        }
        // Puts the bean's space-stripped title back into the field, so it shows what will be
        // submitted.
        mInvoiceInfoEt.setText(mOrderInvoiceBean.getInvoiceTitle());
        if (mFeeLl.getVisibility() == View.VISIBLE) { //若展示纳税人识别号输入框，传用户录入的纳税人识别号
            mOrderInvoiceBean.setTaxPayerNo(taxPayerNoStr);
        }
        return true;
    }

    /**
     * Stores the order and its preview; without a preview only the warning state shows. Invoice
     * type 0 skips filling the fields. Any exception is logged and swallowed, which can leave the
     * view partly filled.
     */
    public void setData(Order order) {
        try {
            mOrder = order;
            mOrderInvoiceBean = order.getOrderInvoicePreview();

            if (ObjectUtils.isNotEmpty(mOrderInvoiceBean)) {
                boolean isOpened = mOrderInvoiceBean.getIsOpenInvoice() == 1;
                mDescTv.setText(mOrderInvoiceBean.getInvoiceNote());
                changeState(mOrderInvoiceBean.getInvoiceType());
                if (mOrderInvoiceBean.getInvoiceType() != 0) {
                    mInvoiceInfoEt.setText(ObjectUtils.isNotEmpty(mOrderInvoiceBean.getInvoiceTitle()) ?
                            mOrderInvoiceBean.getInvoiceTitle() : "");
                    // Keeps the user's typed phone once edited; otherwise it shows the bean's
                    // number masked.
                    mInvoicePhoneEt.setText(isEdit ? mInvoicePhoneEt.getText() :
                            StringUtils.maskPhone(mOrderInvoiceBean.getNotifyPhoneNo()));
                    mTaxNumEt.setText(mOrderInvoiceBean.getTaxPayerNo());
                    if (ObjectUtils.isNotEmpty(mInvoiceCategoryAdapter)) {
                        // Categories start enabled here; toggleInvoiceState then updates them
                        // again with the real open flag.
                        mInvoiceCategoryAdapter.updateCategories(true, mOrderInvoiceBean.getInvoiceCategorys());
                    }
                    buildInvoiceType();
                    toggleInvoiceState(isOpened);
                }
                // Sets the switch without firing its listener, so the bean's open flag is not
                // written again and no click event is sent.
                mInvoiceSb.setCheckedNoEvent(isOpened);
            } else {
                changeState(STATE_A);
            }
        } catch (Throwable e) {
            LogUtils.e("invoice", e);
        }
    }

    private InvoiceViewCallback invoiceViewCallBack;

    public void setInvoiceViewCallBack(InvoiceViewCallback mInvoiceViewCallBack) {
        invoiceViewCallBack = mInvoiceViewCallBack;
    }

    /**
     * Hides the keyboard, then runs 100 ms later on the button's handler. When the switch is on,
     * the callback fires only if checkInfo passes. When it is off, the callback fires directly
     * with false. Nothing runs without a callback.
     */
    public void submitInvoice() {
        KeyboardUtils.hideKeyboard(mInvoiceInfoEt, mContext);
        mSureBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInvoiceSb.isChecked() && invoiceViewCallBack != null && checkInfo()) {
                    invoiceViewCallBack.onInvoiceSubmit(mOrderInvoiceBean, mInvoiceSb.isChecked());
                } else if (!mInvoiceSb.isChecked() && invoiceViewCallBack != null) {
                    invoiceViewCallBack.onInvoiceSubmit(mOrderInvoiceBean, mInvoiceSb.isChecked());
                }
            }
        }, 100);
    }

    /**
     * Receives the bean, with any edits made in this view, and whether invoicing is switched on.
     */
    public interface InvoiceViewCallback {
        void onInvoiceSubmit(AppOrderInvoicePreview bean, boolean isOpc);
    }
}
