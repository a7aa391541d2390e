/*
 * Shows a product's delivery block: it fetches delivery info for the goods and fills in a
 * warehouse-to-address line, an optional arrival line with a drawn tag, up to three logistics
 * lines and a postage-rules row, and it lets the user change the destination. setData must come
 * first, because it stores the goods, warehouse and loading listener, and only its successful
 * response inflates the layout and reveals the view. Tapping the address row leads to a postage
 * popup when logged in, or to an address picker when logged out. A chosen address goes through
 * sendAddress, and on success the hosting GoodsDetailActivity reloads the page instead of this
 * view rebinding itself.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.base.ui.image.BitmapSpan;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.address.widget.AddressSelectDialog;
import com.quanoto.modules.address.widget.AddressSelectWidget;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.listener.GoodsDetailCallbacks;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.GoodsDelivery;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PostageIllustrate;

import java.util.List;

/**
 * 运费View
 */
public class GoodsDetailPostageView extends LinearLayout implements View.OnClickListener, GoodsDetailPostagePopWindow.PostageListener {

    /**
     * 包括发货仓+至+地点
     */
    private TextView mPostageRulesContainer;

    /**
     * Arrival line, shown only when the delivery has a non-blank desc, and prefixed by its tag
     * drawn as a bitmap when a tag is given.
     */
    private TextView mNextDayArrive;

    /**
     * 整个运费 view
     */
    private View mContainer;

    /**
     * 收费标准
     */
    private TextView mFreightageTitle;

    /**
     * 收费标准内容
     */
    private TextView mFreightageContent;

    /**
     * 物流模块容器view
     */
    private View mLogisticsContainer;
    /**
     * 物流信息1
     */
    private TextView mLogisticsTv1;
    /**
     * 物流信息2
     */
    private TextView mLogisticsTv2;
    /**
     * 物流信息3
     */
    private TextView mLogisticsTv3;

    private View mMiddleLine;

    private View mFreightageContainer;

    /**
     * Built on each logged-in tap of the address row and kept so showAddressPopWindow can show it
     * and an address pick can dismiss it; null until the first such tap.
     */
    private GoodsDetailPostagePopWindow mGoodsDetailPostagePopWindow;
    private AddressSelectDialog mSelectDialog;
    private String mGoodsId;
    private GoodsDetailCallbacks.LoadingListener mListener;
    private GoodsDetail mGoodsDetail;
    /**
     * Warehouse name taken from the goods detail; setAddress puts it before "至" in the destination
     * line.
     */
    private String mWarehouse;

    public GoodsDetailPostageView(Context context) {
        super(context);
    }

    /**
     * Returns desc unchanged when the tag is blank; otherwise it builds "tag  desc" and covers the
     * tag's characters with a bordered bitmap of the tag text. For tag "Fast" and desc "tomorrow"
     * the text is "Fast  tomorrow" and the span covers indices 0 to 4, so the two spaces leave a
     * gap after the drawn box.
     */
    private CharSequence getArriveStr(String descTag, String desc){
        if(StringUtils.isBlank(descTag)){
            return desc;
        }
        // 描述标签的长度
        int tagWordLength = descTag.length();
        StringBuilder builder = new StringBuilder(descTag);
        builder.append("  ");
        builder.append(desc);
        SpannableString spanString = new SpannableString(builder.toString());
        Bitmap descTagBitMap = ViewUtils3.createTextBitmapWithPadding(getContext(), R.drawable.stroke_1dp_666666, descTag, 11, R.color.text_color_gray_2, 10);
        BitmapSpan bitmapSpan = new BitmapSpan(descTagBitMap);
        spanString.setSpan(bitmapSpan, 0, tagWordLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // Starts hidden; the delivery success callback in setData makes it visible only after
        // setAddress has bound the data.
        setVisibility(GONE);
        setOrientation(LinearLayout.VERTICAL);
        // Every view field is looked up after this inflate, so any method that touches them needs
        // initViews to have run, and that happens only in setData's success callback.
        inflate(getContext(), R.layout.goods_detail_postage_view, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContainer = findViewById(R.id.postage_container);
        mPostageRulesContainer = (TextView) findViewById(R.id.postage_rules_container);
        mNextDayArrive = findViewById(R.id.next_day_arrive);
        mFreightageTitle = (TextView) findViewById(R.id.freightage_title);
        mFreightageContent = (TextView) findViewById(R.id.freightage_content);
        mLogisticsContainer = findViewById(R.id.logistics_container);
        mLogisticsTv1 = (TextView)findViewById(R.id.logistics_tv1);
        mLogisticsTv2 = (TextView)findViewById(R.id.logistics_tv2);
        mLogisticsTv3 = (TextView)findViewById(R.id.logistics_tv3);
        mFreightageContainer = findViewById(R.id.freightage_container);
        mMiddleLine = findViewById(R.id.middle_line);
        mFreightageContainer.setOnClickListener(this);
        mContainer.setOnClickListener(this);
        setPadding(DensityUtils.dpToPx(15),0,0,0);
    }

    /**
     * Hides the divider and the rules row for a null illustrate, and also when its content list is
     * empty or its first entry is blank. The title is still written in that case, and the content
     * text is set from the first entry only when the list is non-empty.
     */
    private void setFreightage(PostageIllustrate postageIllustrate) {
        if (ObjectUtils.isNull(postageIllustrate)) {
            mMiddleLine.setVisibility(GONE);
            mFreightageContainer.setVisibility(GONE);
            return;
        }
        mMiddleLine.setVisibility(VISIBLE);
        mFreightageContainer.setVisibility(VISIBLE);
        if (CollectionUtils.isEmpty(postageIllustrate.getContent())
                || StringUtils.isBlank(postageIllustrate.getContent().get(0))) {
            mMiddleLine.setVisibility(GONE);
            mFreightageContainer.setVisibility(GONE);
        }
        mFreightageTitle.setText(postageIllustrate.getTitle());
        if (!CollectionUtils.isEmpty(postageIllustrate.getContent()))
            mFreightageContent.setText(postageIllustrate.getContent().get(0));
    }

    /**
     * Passes the loading state on to the listener given to setData; does nothing before setData or
     * when that listener was null.
     */
    @Override
    public void loading(boolean on) {
        if (mListener != null) {
            mListener.loading(on);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without a network connection the tap is ignored. When logged in, it builds a new
            // postage popup from the current goods detail with this view as its listener and keeps
            // it in mGoodsDetailPostagePopWindow, but does not show it here; when logged out, it
            // opens the address picker directly.
            case R.id.postage_container:
                if (NetworkUtils.isNetworkAvailable()) {
                    getContext();
                    if (LoginHelper.isLogin()) {
                        mGoodsDetailPostagePopWindow = new GoodsDetailPostagePopWindow(getContext(), mGoodsDetail, this);
                    } else {
                        showAddressDialog();
                    }
                }
                break;
            case R.id.freightage_container:
                // The rules popup needs the goods detail, its delivery and that delivery's postage
                // illustrate all to be present; otherwise the tap does nothing.
                if (!ObjectUtils.isNull(mGoodsDetail) && !ObjectUtils.isNull(mGoodsDetail.getDelivery()) &&
                        !ObjectUtils.isNull(mGoodsDetail.getDelivery().getPostageIllustrate())) {
                    PostageIllustratePopup postageIllustratePopup = new PostageIllustratePopup(getContext(), mGoodsDetail.getDelivery().getPostageIllustrate());
                    postageIllustratePopup.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
        }
    }

    @Override
    public void sendAddress(final String addressCode, String contactId, String consigneeTownId) {
        // A null contactId keeps the activity's stored one, while the empty string passed by the
        // address picker does replace it. The cast requires this view to live in a
        // GoodsDetailActivity.
        if (contactId != null) {
            ((GoodsDetailActivity) getContext()).mContactId = contactId;
        }
        // A failure shows a toast. On success the response is not bound here: updateGoodsData asks
        // the activity to reload the page.
        GoodsDetailNetManager.getDeliveryByAddress(mGoodsId, addressCode, 1, contactId, consigneeTownId, new ApiComponent.ApiCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (ActivityUtils.isActivityAlive(getContext())) {
                    Toast.makeText(getContext(), StringUtils.isBlank(errorMessage) ? "获取配送信息失败" : errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object o) {
                GoodsDelivery delivery = (GoodsDelivery) o;
                if (ActivityUtils.isActivityAlive(getContext())) {
                    updateGoodsData(delivery);
                }
            }
        });
    }

    /**
     * Binds a delivery response; a null delivery leaves every view as it was.
     */
    public void setAddress(GoodsDelivery goodsDelivery) {
        if (goodsDelivery != null) {
            setFreightage(goodsDelivery.getPostageIllustrate());
            String wordA = StringUtils.isEmpty(goodsDelivery.getAddress()) ? " " : goodsDelivery.getAddress();
            // With warehouse "W" and address "X" the line reads "W 至 X"; with no warehouse it
            // reads "至 X", and an empty address is replaced by a single space.
            String mPostageRules = StringUtils.isEmpty(mWarehouse) ? "至 " + wordA : mWarehouse + " 至 " + wordA;
            mPostageRulesContainer.setText(mPostageRules);
            if(StringUtils.isNotBlank(goodsDelivery.getDesc())){
                mNextDayArrive.setVisibility(VISIBLE);
                mNextDayArrive.setText(getArriveStr(goodsDelivery.getDescTag(), goodsDelivery.getDesc()));
            } else {
                mNextDayArrive.setVisibility(GONE);
            }

            // Only the first three track entries are shown, one per TextView; with a shorter list
            // the remaining TextViews are not written.
            if (!CollectionUtils.isEmpty(goodsDelivery.getTrackList())) {
                mLogisticsContainer.setVisibility(VISIBLE);
                List<String> trackList = goodsDelivery.getTrackList();
                if (trackList.size() > 0) {
                    mLogisticsTv1.setText(trackList.get(0));
                }
                if (trackList.size() > 1) {
                    mLogisticsTv2.setText(trackList.get(1));
                }
                if (trackList.size() > 2) {
                    mLogisticsTv3.setText(trackList.get(2));
                }
            } else {
                mLogisticsContainer.setVisibility(GONE);
            }
            // Status 0 picks the black colour for the rules content, and any other value picks
            // text_color_black.
            if (goodsDelivery.getDeliveryStatus() == 0) {
                mFreightageContent.setTextColor(getResources().getColor(R.color.black));
            } else {
                mFreightageContent.setTextColor(getResources().getColor(R.color.text_color_black));
            }
        }
    }

    /**
     * 获取数据
     *
     * @param goodsDetail  商品详情数据
     * @param loadingListener loading接口
     */
    public void setData(GoodsDetail goodsDetail, final GoodsDetailCallbacks.LoadingListener loadingListener) {
        mGoodsDetail = goodsDetail;
        mGoodsId = String.valueOf(goodsDetail.getGoodsId());
        mWarehouse = goodsDetail.getWarehouse();
        mListener = loadingListener;
        // On failure the view stays hidden. On success the delivery is stored on the goods detail,
        // where onClick later reads it for the rules popup, and then the layout is inflated and
        // bound before the view is shown.
        GoodsDetailNetManager.getDelivery(mGoodsId, new ApiComponent.ApiCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                setVisibility(GONE);
            }

            @Override
            public void onSuccess(Object o) {
                GoodsDelivery res = (GoodsDelivery) o;
                mGoodsDetail.setDelivery(res);
                initViews();
                setAddress(res);
                setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void showAddressDialog() {
        // Skipped when the activity is no longer alive, so no dialog is created for it.
        if(ActivityUtils.isActivityAlive(getContext())) {
            mSelectDialog = new AddressSelectDialog(getContext());
            mSelectDialog.setTitleText("配送至");
            mSelectDialog.setOnAddressSelectedListener(new AddressSelectWidget.OnAddressSelectedListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onAddressSelected(String provinceStr, String cityStr, String regionStr, String districtStr, String addressDetail, String addressCode) {
                    // Saves the pick to preferences (defaultDistrict reset to 0, plus the chosen
                    // code) and requests delivery for it with empty contact and town ids. It then
                    // closes the postage popup if one exists, and the picker itself. Cancelling
                    // does nothing.
                    PreferenceUtils.saveInt("defaultDistrict", 0);
                    PreferenceUtils.saveString("selected_address_code", addressCode);
                    sendAddress(addressCode, "", "");

                    if (mGoodsDetailPostagePopWindow != null) {
                        mGoodsDetailPostagePopWindow.dismiss();
                    }
                    DialogUtils.dismissDialog((DialogInterface) mSelectDialog);
                }
            });
            DialogUtils.showDialog(mSelectDialog);
        }

    }

    @Override
    public void showAddressPopWindow() {
        // Shows the popup only if a logged-in tap has already built one and the activity is still
        // alive.
        if(ActivityUtils.isActivityAlive(getContext()) && mGoodsDetailPostagePopWindow != null) {
            mGoodsDetailPostagePopWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The delivery argument is not used; the activity reloads the goods detail page instead.
     */
    public void updateGoodsData(GoodsDelivery goodsDelivery) {
        ((GoodsDetailActivity)getContext()).refreshGoodsDetailPageBywarehouse();
    }

}
