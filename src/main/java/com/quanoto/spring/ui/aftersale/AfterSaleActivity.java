/*
 * Collects and submits an after-sale (refund) request for one order item. onCreate reads the item
 * and optional existing refund info from the intent. With refund info it binds the page at once
 * and restores the saved values; without it, it fetches the info by item id and binds on success.
 * bindRefundView sets up the quantity control and the reason spinner, and each quantity change
 * runs refreshRefund, which recomputes the suggested amount and gift counts in the shared fields
 * selectedNum and refundAmount. Submit checks amount, description and images against those fields,
 * sends the request, then either returns the new status as the activity result or posts the
 * updated item on the event bus.
 */
package com.quanoto.spring.ui.aftersale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.NumComponent;
import com.quanoto.framework.ui.TitleBar;
import com.quanoto.framework.ui.imagegallery.ImageGallery;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.helper.RefundApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.model.order.OrderItemList;
import com.quanoto.spring.model.refund.RefundGift;
import com.quanoto.spring.model.refund.RefundInfo;
import com.quanoto.aftersale.model.RefundStatus;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AfterSaleActivity extends BaseActivity {
    /**
     * Quantity to return. It starts at 1, may come from existing refund info, is overwritten by
     * refreshRefund on every quantity change, and is sent as the apply count on submit.
     */
    int selectedNum;

    /**
     * Suggested refund for the current quantity, set by refreshRefund; submit rejects any entered
     * amount more than 0.01 above it.
     */
    private float refundAmount;

    /**
     * Item read from the intent; its id is used both for fetching refund info and for submitting,
     * and it is updated and posted after a new request succeeds.
     */
    OrderItemList orderItem;

    // 是否传入了已有的售后信息
    boolean hasRefundInfo;

    private Spinner reasonSpinner;

    // 退款原因
    String refundReason;

    /**
     * Amount field the user may edit, but refreshRefund replaces its text whenever the quantity
     * changes.
     */
    EditText returnMoneyEdit;

    // 售后描述的容器
    View descContainer;

    EditText descriptionEdit;

    private ImageGallery imageGallery;

    private TextView maxReturnText;

    /**
     * Shown only by submit validation and hidden again on any edit of the amount.
     */
    TextView returnErrorText;

    TextView returnIntroduceText;

    private NumComponent numComponent;

    /**
     * Units bought; it is the quantity control's maximum and the divisor in the proportional
     * refund split.
     */
    private int buyCount;

    private TextView maxReturnNumText;

    TextView descNumText;

    TextView imageLabelText;

    private GiftGridView giftGridView;

    /**
     * Refund for returning every unit, taken from refundInfo in bindRefundView.
     */
    private float maxRefundAmount;

    // 商品列表
    private LinearLayout goodsContainer;

    /**
     * Stays visible until bindRefundView hides it; while visible, back() closes the page without
     * asking.
     */
    private LoadingView loadingView;

    /**
     * Either passed in the intent or fetched in getRefundInfo; bindRefundView and refreshRefund
     * read it, so neither may run before it is set.
     */
    RefundInfo refundInfo;

    /**
     * Builds the intent for a new request: refund_info is explicitly null, so onCreate fetches the
     * info and hasRefundInfo is false. The Serializable cast picks the putExtra overload for the
     * null value.
     */
    public static Intent createIntent(Context context, OrderItemList orderItem) {
        Intent intent = new Intent(context, AfterSaleActivity.class);
        intent.putExtra("cart_goods_item", orderItem);
        intent.putExtra("refund_info", (Serializable) null);
        return intent;
    }

    @Override
    public String getPageName() {
        return "afterSalePage";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 matches the picker started from the gallery's add tile; data is read
        // only after RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            if (data.getData() != null) {
                imageGallery.addImage(data.getData().getPath());
                // Clears the highlight border that a failed submit puts on the gallery when no
                // image was chosen.
                imageGallery.setBackgroundResource(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_after_sale);

        // 解决软键盘输入框挡住问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.after_pay_title);
        titleBar.setTitle(getString(R.string.after_sale));
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });

        goodsContainer = (LinearLayout) findViewById(R.id.after_sale_goods_container);
        loadingView = (LoadingView) findViewById(R.id.after_sale_loading);
        numComponent = (NumComponent) findViewById(R.id.after_sale_num);
        numComponent.setDisableAdd(true); // 不允许增加数量
        reasonSpinner = (Spinner) findViewById(R.id.after_sale_reason);
        returnMoneyEdit = (EditText) findViewById(R.id.after_sale_return_money);
        descriptionEdit = (EditText) findViewById(R.id.after_sale_description);
        imageGallery = (ImageGallery) findViewById(R.id.after_sale_photo_view);
        maxReturnText = (TextView) findViewById(R.id.after_sale_max_return);
        returnErrorText = (TextView) findViewById(R.id.after_sale_return_error);
        maxReturnNumText = (TextView) findViewById(R.id.after_sale_max_return_num);
        imageLabelText = (TextView) findViewById(R.id.after_sale_image);
        returnIntroduceText = (TextView) findViewById(R.id.after_sale_return_introduce);
        descNumText = (TextView) findViewById(R.id.after_sale_des_num);
        descContainer = findViewById(R.id.after_sale_desc_container);

        giftGridView = (GiftGridView) findViewById(R.id.after_sale_gift_container);

        // All four views share one listener that dispatches on the view id.
        findViewById(R.id.after_pay_submit).setOnClickListener(clickListener);
        findViewById(R.id.after_sale_introduce).setOnClickListener(clickListener);
        findViewById(R.id.after_sale_fill_introduce).setOnClickListener(clickListener);
        descContainer.setOnClickListener(clickListener);

        imageGallery.setOnImageClickListener(new ImageGallery.OnImageClickListener() {
            @Override
            public void onImageClick(boolean isAddClick) {
                // Only the add tile opens the picker; taps on images already shown do nothing
                // here.
                if (isAddClick) {
                    // 图片选择时跳转至选择器页面
                    Intent intent = new Intent(AfterSaleActivity.this, ImagePickerActivity.class);
                    AfterSaleActivity.this.startActivityForResult(intent, 1000);
                }
            }
        });

        // 输入内容更新时，更新对应的字体内容
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit removes the error styling that a failed submit applies to the
                // description.
                descContainer.setBackgroundResource(R.drawable.after_sale);
                descriptionEdit.setHintTextColor(AfterSaleActivity.this.getResources().getColor(R.color.text_color_gray));
                String text = s.toString();
                descNumText.setTextColor(AfterSaleActivity.this.getResources().getColor(R.color.text_color_gray));
                // Shows how many of 200 characters remain, e.g. 150 typed shows 50; at 200 or more
                // it shows 0 in red.
                if (StringUtils.isEmpty(text)) {
                    descNumText.setText(String.valueOf(200));
                } else if (text.length() >= 200) {
                    descNumText.setText("0");
                    descNumText.setTextColor(AfterSaleActivity.this.getResources().getColor(R.color.light_red_yellow));
                } else {
                    descNumText.setText(String.valueOf(200 - text.length()));
                }
            }
        });

        // 退款金额最多保留二位小数点
        returnMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the error colours set by submit validation before checking the text.
                returnMoneyEdit.setBackgroundResource(R.drawable.after_sale);
                returnMoneyEdit.setTextColor(getResources().getColor(R.color.text_color_black));
                String text = s.toString();
                if (StringUtils.isNotEmpty(text)) {
                    if (text.contains(".")) {
                        int index = text.indexOf(".");
                        // Keeps at most two decimals: for "12.345" the dot is at 2, and 2 < 6 - 3,
                        // so the text becomes "12.34" with the cursor at 5. setText runs this
                        // watcher again, but the second pass finds nothing to cut.
                        if (index < text.length() - 3) {
                            returnMoneyEdit.setText(text.substring(0, index + 3));
                            returnMoneyEdit.setSelection(index + 3);
                        }
                    }
                }
                returnErrorText.setVisibility(View.GONE);
            }
        });
        try {
            // Any exception while reading extras or binding is only printed, leaving the page as
            // far as it got.
            orderItem = (OrderItemList) getIntent().getSerializableExtra("cart_goods_item");
            refundInfo = (RefundInfo) getIntent().getSerializableExtra("refund_info");
            hasRefundInfo = refundInfo != null;
            // Default quantity when no earlier application supplies one.
            selectedNum = 1;
            if (orderItem != null) {
                buyCount = orderItem.getBuyCount();
                refundAmount = orderItem.getRefundAmount();
                if (refundInfo != null) {
                    // Restores the earlier apply count; bindRefundView still falls back to 1 if it
                    // lies outside 1..buyCount.
                    selectedNum = refundInfo.getApplyCount();
                    refundReason = refundInfo.getRefundReason();
                    // Must run before the saved amount is written below, because bindRefundView
                    // calls refreshRefund, which overwrites the amount field with the computed
                    // suggestion.
                    bindRefundView();
                    TextView type = (TextView) findViewById(R.id.after_sale_type);
                    // Apply type 1 is shown as money-only refund; every other value as
                    // goods-and-money.
                    String typeStr = refundInfo.getApplyType() == 1 ? getString(R.string.refund_money_only) : getString(R.string.refund_goods_and_money);
                    type.setText(typeStr);
                    DecimalFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    // Rounds down to cents, e.g. 12.349 becomes 1234.9, floored to 1234, giving
                    // "12.34". Locale.US keeps '.' as the separator, which the truncation watcher
                    // and Float.parseFloat on submit both expect.
                    returnMoneyEdit.setText(formatter.format(Math.floor(refundInfo.getRefundAmount() * 100) / 100));
                    descriptionEdit.setText(refundInfo.getRefundDescription());
                    // 设置图片列表
                    if (refundInfo.getImageUrls() != null && refundInfo.getImageUrls().size() > 0) {
                        // The gallery is only filled when the earlier application had images.
                        imageGallery.setUrlList(refundInfo.getImageUrls());
                    }
                } else {
                    // 根据订单id获取售后信息
                    getRefundInfo(orderItem.getOrderItemId());
                }
            } else {
                // Without an item nothing is fetched or bound, so the loading view stays and back
                // closes without asking.
                ToastUtils.showToast("商品信息错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据数据绑定售后界面
     */
    final void bindRefundView() {
        // From here back() asks for confirmation. Each call adds another item view to
        // goodsContainer, so it is meant to run once per page.
        loadingView.setVisibility(View.GONE);
        RefundOrderItemView view = new RefundOrderItemView(this);
        view.setData(refundInfo.getNormalRefundOrderItem());
        goodsContainer.addView(view);

        TextView giftContainer = (TextView) findViewById(R.id.after_sale_gift);
        // The warning line is shown only when the server sends non-empty text.
        if (StringUtils.isNotEmpty(refundInfo.getRefundWarning())) {
            giftContainer.setText(refundInfo.getRefundWarning());
            giftContainer.setVisibility(View.VISIBLE);
        } else {
            giftContainer.setVisibility(View.GONE);
        }
        maxRefundAmount = refundInfo.getMaxRefundAmount();
        maxReturnText.setText(String.format(getString(R.string.after_sale_return_max), maxRefundAmount));
        maxReturnNumText.setText(String.format(getString(R.string.max_return_num), buyCount));
        // The saved quantity is kept only if it is within 1..buyCount, e.g. selectedNum 5 with
        // buyCount 3 falls back to 1.
        int defaultNum = 1;
        if (selectedNum > 0 && selectedNum <= buyCount) {
            defaultNum = selectedNum;
        }
        refreshRefund(defaultNum);
        numComponent.setMax(buyCount);
        numComponent.setMin(1);
        numComponent.setInitialNum(defaultNum);
        numComponent.setListener(new NumComponent.NumChangeListener() {

            @Override
            public void onMinus(int currentNum) {
                refreshRefund(currentNum);
            }

            @Override
            public void onAdd(int currentNum) {
                refreshRefund(currentNum);
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_text);
        final String[] reasons = getResources().getStringArray(R.array.after_sale_reason);
        // Defaults to the first reason, since the loop below calls equals on refundReason and a
        // null would throw.
        if (StringUtils.isEmpty(refundReason)) {
            refundReason = reasons[0];
        }
        int selectedPosition = 0;
        // Fills the adapter and finds the stored reason's position; a reason not in the array
        // leaves the spinner on entry 0.
        for (int i = 0; i < reasons.length; i++) {
            adapter.add(reasons[i]);
            if (refundReason.equals(reasons[i])) {
                selectedPosition = i;
            }
        }
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        reasonSpinner.setAdapter(adapter);
        reasonSpinner.setSelection(selectedPosition);
        reasonSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Stores the chosen text for submission. setCompoundDrawables uses the bounds as
                // given, so they are set from the drawable's minimum size first, otherwise the
                // star would not show.
                refundReason = reasons[position];
                Drawable drawable = getResources().getDrawable(R.drawable.star);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                returnIntroduceText.setCompoundDrawables(null, null, drawable, null);
                imageLabelText.setCompoundDrawables(null, null, drawable, null);
                returnIntroduceText.setCompoundDrawables(null, null, drawable, null);
                imageLabelText.setCompoundDrawables(null, null, drawable, null);
                // Clears the description's error border as well.
                descContainer.setBackgroundResource(R.drawable.after_sale);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * 获取当前商品的售后信息
     */
    private void getRefundInfo(String orderItemId) {
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {

            @Override
            public void onSuccess(Object o) {
                // A null result is ignored, so the loading view stays up.
                RefundInfo info = (RefundInfo) o;
                if (info != null) {
                    refundInfo = info;
                    // A freshly fetched application always starts at quantity 1.
                    selectedNum = 1;
                    bindRefundView();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // Non-negative codes and codes at or below -90000 only show the no-network toast;
                // codes from -89999 to -1 show the server message in a dialog that cannot be
                // cancelled and closes the page.
                if (errorCode >= 0 || errorCode <= -90000) {
                    ToastUtils.showToast(getResources().getString(R.string.no_network_toast));
                } else {
                    // Showing a dialog for an activity that is finishing or destroyed would fail,
                    // so the alive check comes first.
                    if (ActivityUtils.isActivityAlive(AfterSaleActivity.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AfterSaleActivity.this);
                        builder.setMessage(msg);
                        builder.setPositiveButton(AfterSaleActivity.this.getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        AfterSaleActivity.this.finish();
                                    }
                                });
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
            }

        };
        Map<String, String> params = new HashMap<>();
        params.put("orderItemId", orderItemId);
        // GET with the common headers; the wrapping RefundApi callback delivers the result that
        // onSuccess casts to RefundInfo.
        new HttpRequests().getWithHeaders(ApiConfig.HOST, "/api/user/refund", params, RequestHeaders.buildCommonHeaders(), "/api/user/refund",
                RefundApi.refundInfoCallback(callback));
    }

    /**
     * 根据指定退货的数量刷新售后界面
     * 
     * @param num 退货数量
     */
    final void refreshRefund(int num) {
        // Stored first so the lookups below and a later submit use the new quantity.
        this.selectedNum = num;
        try {
            DecimalFormat formatter = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String fReturnMoney;
            // A server range indexed by quantity wins when it is long enough, e.g. a list of size
            // 4 covers quantities up to 3; that value is formatted without rounding down.
            if (refundInfo.getRefundAmountRange() != null && refundInfo.getRefundAmountRange().size() > selectedNum) {
                refundAmount = refundInfo.getRefundAmountRange().get(selectedNum);
                fReturnMoney = formatter.format(refundAmount);
            } else {
                // 得到当前选中产品的退款金额,最后一个取最大值
                if (buyCount == selectedNum) {
                    refundAmount = maxRefundAmount;
                } else {
                    refundAmount = maxRefundAmount * selectedNum / buyCount;
                }
                // 退款金额取小数点后两位
                fReturnMoney = formatter.format(Math.floor(refundAmount * 100) / 100);
            }
            // This overwrites anything the user typed, and the watcher then trims and hides the
            // error text.
            returnMoneyEdit.setText(fReturnMoney);

            // 更新对应的文本
            maxReturnText.setText(String.format(getString(R.string.after_sale_return_max), fReturnMoney));
            int totalGiftNum = 0;
            List<RefundGift> gifts = refundInfo.getRefundGiftItems();
            if (gifts != null && gifts.size() > 0) {
                // 如果只是一件商品则将商品赠品全部显示
                if (buyCount > 1) {
                    for (RefundGift gift : gifts) {
                        List<Integer> range = gift.getRefundRange();
                        if (range != null && range.size() > selectedNum) {
                            gift.setNum(range.get(selectedNum));
                            totalGiftNum += range.get(selectedNum);
                        } else {
                            gift.setNum(0);
                        }
                    }
                } else {
                    for (RefundGift gift : gifts) {
                        totalGiftNum += gift.getNum();
                    }
                }
                // The grid is hidden when no gift would come back at this quantity.
                if (totalGiftNum == 0) {
                    giftGridView.setVisibility(View.GONE);
                } else {
                    giftGridView.setVisibility(View.VISIBLE);
                    giftGridView.setData(gifts);
                }
            } else {
                giftGridView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.after_sale_introduce:
                    // Opens the refund policy page in a web activity.
                    ActivityUtils.startWebActivity(AfterSaleActivity.this, "http://m.shop.example/refund/desc.html", false);
                    break;
                case R.id.after_sale_fill_introduce:
                    // Opens the page explaining how to fill in the application.
                    ActivityUtils.startWebActivity(AfterSaleActivity.this, "http://m.shop.example/refund/apply/desc.html", false);
                    break;
                case R.id.after_sale_desc_container:
                    // Tapping anywhere in the description box puts the cursor in the text field.
                    descriptionEdit.requestFocus();
                    break;
                case R.id.after_pay_submit:
                    // EditText返回钱的数量
                    String returnStr = returnMoneyEdit.getText().toString();
                    // 退款返回的描述
                    String desc = descriptionEdit.getText().toString();
                    List<String> imageUrls = imageGallery.getImageUrlList();
                    // Checks run in order (amount, description, images), and each failure
                    // highlights its field and stops at the first problem.
                    if (StringUtils.isEmpty(returnStr)) {
                        returnMoneyEdit.setBackgroundResource(R.drawable.round_corner_pink_border);
                        returnMoneyEdit.setTextColor(getResources().getColor(R.color.white));
                        ToastUtils.showToast(getString(R.string.submit_after_sale_error));
                        break;
                    }
                    // 检测返回金额的正确性
                    try {
                        float returnNum = 0;
                        // Always true here, since an empty string already stopped above.
                        if (StringUtils.isNotEmpty(returnStr)) {
                            returnNum = Float.parseFloat(returnStr);
                        }
                        // Allows up to 0.01 above the unrounded suggestion and needs at least 0.1.
                        // For example, with refundAmount 33.333, entering 33.34 passes (0.007
                        // over), while 0.05 is rejected.
                        if (returnNum - refundAmount > 0.01 || returnNum < 0.1) {
                            returnMoneyEdit.setBackgroundResource(R.drawable.round_corner_pink_border);
                            returnMoneyEdit.setTextColor(getResources().getColor(R.color.white));
                            // The error message shows the allowed amount rounded down to cents.
                            String strai = getString(R.string.money_too_much) + new DecimalFormat("#0.00").format(Math.floor(refundAmount * 100) / 100);
                            returnErrorText.setText(strai);
                            returnErrorText.setVisibility(View.VISIBLE);
                            break;
                        }
                    } catch (Exception e) {
                        // Reached when parseFloat fails, e.g. for "1.2.3", and shows the
                        // must-be-a-number message.
                        e.printStackTrace();
                        returnMoneyEdit.setBackgroundResource(R.drawable.round_corner_pink_border);
                        returnMoneyEdit.setTextColor(getResources().getColor(R.color.white));
                        returnErrorText.setText(getString(R.string.must_be_num));
                        returnErrorText.setVisibility(View.VISIBLE);
                        break;
                    }
                    if (StringUtils.isEmpty(desc)) {
                        descContainer.setBackgroundResource(R.drawable.round_corner_pink_border);
                        descriptionEdit.setHintTextColor(getResources().getColor(R.color.white));
                        ToastUtils.showToast(getString(R.string.submit_after_sale_error));
                        break;
                    } else if (imageUrls == null || imageUrls.size() == 0) {
                        // At least one image is required.
                        imageGallery.setBackgroundResource(R.drawable.round_corner_pink_border);
                        ToastUtils.showToast(getString(R.string.submit_after_sale_error));
                        break;
                    }
                    // 过滤空的图片地址
                    if (imageUrls != null && imageUrls.size() > 0) {
                        List<String> temp = new ArrayList<>();
                        for (String url : imageUrls) {
                            if (StringUtils.isNotEmpty(url)) {
                                temp.add(url);
                            }
                        }
                        imageUrls = temp;
                    }
                    // hasRefundInfo tells RefundApi whether this changes an existing application;
                    // the amount is sent exactly as typed, and the quantity as text.
                    RefundApi.submitRefund(hasRefundInfo, orderItem.getOrderItemId(), returnStr, String.valueOf(selectedNum), refundReason, desc, imageUrls,
                            new ResponseCallbacks.ResultCallback() {

                                @Override
                                public void onSuccess(Object o) {
                                    RefundStatus status = (RefundStatus) o;
                                    ToastUtils.showToast(AfterSaleActivity.this.getString(R.string.submit_success));
                                    // When editing, the new status goes back to the caller as the
                                    // result. For a new request the item takes the new status and
                                    // is posted on the event bus so subscribers get the updated
                                    // item.
                                    if (hasRefundInfo) {
                                        Intent intent = new Intent();
                                        intent.putExtra("status", status);
                                        AfterSaleActivity.this.setResult(RESULT_OK, intent);
                                    } else {
                                        if (status != null) {
                                            orderItem.setBackMoneyStatus(status.getApplyStatus());
                                            orderItem.setRefundStatusDescApp(status.getApplyStatusDesc());
                                            HTApplication.getEventBus().post(orderItem);
                                        }
                                    }
                                    AfterSaleActivity.this.finish();
                                }

                                @Override
                                public void onFail(int errorCode, String msg) {
                                    // On failure the page stays open and only the server message
                                    // is shown.
                                    ToastUtils.showToast(msg);
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The system back key uses the same confirmation as the title bar's back button.
        back();
    }

    private void back() {
        if (ActivityUtils.isActivityAlive(this)) {
            // Before the refund info is bound, nothing has been entered, so the page closes at
            // once; after that a dialog asks before the entries are dropped, and cancel keeps the
            // page.
            if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                finish();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage(getString(R.string.not_submit_apply));
                dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
                dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.create().show();
            }
        }
    }
}
