/*
 * Renders the delivery-address block of an order: a placeholder when no order is given, nothing
 * for virtual orders, and otherwise the receiver name, phone and joined address text. The edit
 * button and tip come from the changeAddressView of the gorder's first order. A successful edit
 * posts an order event. Callers wire taps through setClickListener for an existing address and
 * addNewAddress for the placeholder. setData can be called repeatedly, and views that a call does
 * not reach keep their earlier state.
 */
package com.quanoto.order.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.order.model.AppVirtualOrderExtView;
import com.quanoto.order.model.EditAddressModel;
import com.quanoto.order.model.OrderDetail;
import com.quanoto.spring.model.order.detail.OrderFormAddress;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderConfirmAddress extends LinearLayout {

    private Context mContext;

    private TextView mReceiverName;
    private TextView mUserPhone;
    private TextView mShippingAddress;
    private TextView mAddressTips;
    private Button mEditButton;

    private View mNoAddressViewContainer;
    private View mNoAddressView;

    private View mRealAddressContainer;

    static {
        ReportUtil.addClassCallTime(-1600933849);
    }

    public OrderConfirmAddress(Context context) {
        super(context);
        init(context);
    }

    public OrderConfirmAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderConfirmAddress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors route here, so the child views exist before any setter runs.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.order_confirm_address, this);
        mReceiverName = (TextView) view.findViewById(R.id.order_confirm_name);
        mUserPhone = (TextView) view.findViewById(R.id.order_confirm_phone);
        mShippingAddress = (TextView) view.findViewById(R.id.order_confirm_address_info);
        mAddressTips = (TextView) view.findViewById(R.id.order_address_tip);
        mEditButton = (Button) view.findViewById(R.id.order_address_edit_button);
        mNoAddressViewContainer = view.findViewById(R.id.order_confirm_no_address_container);
        mNoAddressView = view.findViewById(R.id.order_confirm_no_address);
        // inflate with a root returns that root, so view is this, and both kinds of lookup search
        // the same tree.
        mRealAddressContainer = findViewById(R.id.order_confirm_address_rl_home_address);
    }

    public void setData(OrderDetail orderDetail) {
        // A null order shows only the "no address" placeholder; a non-null one hides the
        // placeholder and fills the address.
        if (orderDetail != null) {
            mNoAddressViewContainer.setVisibility(View.GONE);
            mRealAddressContainer.setVisibility(View.VISIBLE);
            setAddress(orderDetail);
        } else {
            mNoAddressViewContainer.setVisibility(View.VISIBLE);
            mRealAddressContainer.setVisibility(View.GONE);
        }
    }

    private void setAddress(final OrderDetail orderDetail) {
        AppVirtualOrderExtView appVirtualOrderExtView = orderDetail.getVirtualOrderExtView();
        if (com.quanoto.base.util.ObjectUtils.isNotEmpty(appVirtualOrderExtView)) {
            // Only the value 1 counts as virtual. A virtual order hides the address and returns
            // before the name, phone, edit button and tip are touched.
            boolean isVirtualOrder = appVirtualOrderExtView.getIsVirtualOrder() == 1;
            if (isVirtualOrder) {
                mRealAddressContainer.setVisibility(View.GONE);
                return;
            } else {
                mRealAddressContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mRealAddressContainer.setVisibility(View.VISIBLE);
        }
        OrderFormAddress address = orderDetail.getOrderFormAddress();
        if (address != null) {
            mShippingAddress.setText(getShippingAddress(address));
            String receiverName = address.getName();
            // Names longer than 10 characters are cut: a 12-character name becomes its first 10
            // characters followed by "...", 13 in all.
            if (receiverName.length() > 10) {
                receiverName = receiverName.substring(0, 10) + "...";
            }
            mReceiverName.setText(receiverName);
            mUserPhone.setText(getPhone(address));
        } else {
            // With no address object, a monitor event is sent and the name, phone and address
            // views keep their previous text.
            com.quanoto.modules.track.TrackUtils.send(getContext(), new MonitorAction().startBuild().buildID("setAddress").buildNextId("订单设置地址").buildPosition("orderFormAddress").buildZone("OrderConfirmAddress.setAddress").buildContent("地址数据OrderFormAddress为空").commit());
        }
        // A missing gorder or changeAddressView returns here, which leaves the edit button and tip
        // as they were.
        if (null == orderDetail.getGorder()) return;
        // Only the first order in the gorder's list is consulted for address-change rules.
        final EditAddressModel addressModel = orderDetail.getGorder().getOrderListFirst().changeAddressView;
        if (addressModel == null) return;
        if (addressModel.canChangeAddress) {
            mEditButton.setVisibility(View.VISIBLE);
            mEditButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(addressModel.changeAddressUrl)) {
                        // An empty changeAddressUrl makes the tap do nothing. Only a RESULT_OK
                        // return posts opt type 15 with this gorder.
                        com.quanoto.core.center.router.Router.with(getContext()).url(addressModel.changeAddressUrl).startForResult((requestCode, resultCode, data) -> {
                            if (resultCode == Activity.RESULT_OK) {
                                app.order.OrderEventPoster.postGorder(15, orderDetail.getGorder());
                            }
                        });
                    }
                }
            });
        } else {
            mEditButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(addressModel.changeAddressTips)) {
            mAddressTips.setVisibility(VISIBLE);
            mAddressTips.setText(addressModel.changeAddressTips);
            // Statuses 2 and 8 colour the tip red and 9 grey. Any other status keeps the tip's
            // current colour.
            switch (addressModel.status) {
                case 2:
                case 8:
                    mAddressTips.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_red));
                    break;
                case 9:
                    mAddressTips.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
                    break;
            }
        } else {
            mAddressTips.setVisibility(GONE);
        }
    }

    /**
     * Joins the non-empty parts with single spaces in order, from province through to detail. With
     * no province the result starts with a space: city "A" and district "B" give " A B".
     */
    private String getShippingAddress(OrderFormAddress address) {
        if (address == null) return "";
        StringBuilder orderAddress = new StringBuilder();
        if (!TextUtils.isEmpty(address.getProvinceName())) {
            orderAddress.append(address.getProvinceName());
        }
        if (!TextUtils.isEmpty(address.getCityName())) {
            orderAddress.append(" ").append(address.getCityName());
        }
        if (!TextUtils.isEmpty(address.getDistrictName())) {
            orderAddress.append(" ").append(address.getDistrictName());
        }
        if (!TextUtils.isEmpty(address.streetName)) {
            orderAddress.append(" ").append(address.streetName);
        }
        if (!TextUtils.isEmpty(address.getAddressDetail())) {
            orderAddress.append(" ").append(address.getAddressDetail());
        }
        return orderAddress.toString();
    }

    /**
     * The mobile number wins when it is present. Otherwise area code and tel are both needed, with
     * the extension appended only when non-empty: "010", "1234", "5" give "010-1234-5". When
     * neither form is available the result is "".
     */
    private String getPhone(OrderFormAddress address) {
        if (address == null) {
            return "";
        }
        String areaCode = address.getAreaCode();
        String tel = address.getTel();
        String ext = address.getExt();
        String phone = "";
        if (!TextUtils.isEmpty(address.getMobile())) {
            phone = address.getMobile();
        } else if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(tel)) {
            if (TextUtils.isEmpty(ext)) {
                phone = areaCode + "-" + tel;
            } else {
                phone = areaCode + "-" + tel + "-" + ext;
            }
        } else {
            LogUtils.d("Unknown phone number.");
        }
        return phone;
    }

    /**
     * Returns the ID number passed through AesCrypto.encryptWithDefaultKey, with a missing number
     * encrypted as "". If encryption throws, the value read before the call is returned.
     */
    private String getIdCardNum(OrderFormAddress orderFormAddress) {
        if (orderFormAddress == null) {
            return "";
        }
        String idCardNum = "";
        if (!TextUtils.isEmpty(orderFormAddress.getIdNum())) {
            idCardNum = orderFormAddress.getIdNum();
        }
        try {
            idCardNum = com.quanoto.common.utils.AesCrypto.encryptWithDefaultKey(idCardNum);
        } catch (Exception e) {

        }
        return idCardNum;
    }

    public void setClickListener(OnClickListener listener) {
        // Setting a listener hides the address icon and makes the whole real-address block the tap
        // target.
        final View addressIcon = findViewById(R.id.order_confirm_address_icon);
        addressIcon.setVisibility(GONE);
        mRealAddressContainer.setOnClickListener(listener);
    }

    public void addNewAddress(OnClickListener listener) {
        // Taps on the placeholder that setData shows for a null order go to this listener.
        mNoAddressView.setOnClickListener(listener);
    }
}
