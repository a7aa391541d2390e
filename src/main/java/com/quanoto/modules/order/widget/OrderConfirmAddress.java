/*
 * Shows an order's delivery address: receiver name, phone and combined address, plus an optional
 * edit button and a status tip. setData chooses between the empty-address container and the
 * real-address container. setAddress then fills the fields from the order's OrderFormAddress and
 * from the first order's EditAddressModel. Virtual orders hide the address block entirely. The
 * host wires clicks through setClickListener for the address block and addNewAddress for the
 * empty-state prompt.
 */
package com.quanoto.modules.order.widget;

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
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.order.helper.OrderRefreshHelper;
import com.quanoto.modules.order.model.EditAddressModel;
import com.quanoto.modules.order.model.detail.AppVirtualOrderExtView;
import com.quanoto.modules.order.model.detail.OrderDetail;
import com.quanoto.modules.order.model.detail.OrderFormAddress;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackUtils;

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

    public OrderConfirmAddress(Context context) {
        super(context);
        init(context);
    }

    public OrderConfirmAddress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderConfirmAddress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout to this view, so view.findViewById and
     * findViewById search the same tree.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.a92, this);
        mReceiverName = (TextView) view.findViewById(R.id.ct5);
        mUserPhone = (TextView) view.findViewById(R.id.ct6);
        mShippingAddress = (TextView) view.findViewById(R.id.ct7);
        mAddressTips = (TextView) view.findViewById(R.id.ct9);
        mEditButton = (Button) view.findViewById(R.id.ct8);
        mNoAddressViewContainer = view.findViewById(R.id.ct2);
        mNoAddressView = view.findViewById(R.id.ct3);
        mRealAddressContainer = findViewById(R.id.ct1);
    }

    /**
     * A null order shows the empty-address prompt and hides the real address. Otherwise the prompt
     * is hidden, and setAddress may still hide the real address for a virtual order.
     */
    public void setData(final OrderDetail orderDetail) {

        if (orderDetail != null) {
            mNoAddressViewContainer.setVisibility(GONE);
            mRealAddressContainer.setVisibility(VISIBLE);
            setAddress(orderDetail);
        } else {
            mNoAddressViewContainer.setVisibility(VISIBLE);
            mRealAddressContainer.setVisibility(GONE);
        }
    }

    /**
     * Hides the view with id ct4 and makes the whole real-address block clickable; the edit button
     * keeps its own listener from setAddress.
     */
    public void setClickListener(OnClickListener onClickListener) {
        findViewById(R.id.ct4).setVisibility(GONE);
        mRealAddressContainer.setOnClickListener(onClickListener);
    }

    public void addNewAddress(OnClickListener onClickListener) {
        mNoAddressView.setOnClickListener(onClickListener);
    }

    private void setAddress(final OrderDetail orderDetail) {
        AppVirtualOrderExtView virtualOrderExtView = orderDetail.getVirtualOrderExtView();
        // Only an ext view whose getIsVirtualOrder returns 1 marks the order as virtual; a null
        // ext view counts as a normal order.
        boolean isVirtualOrder = ObjectUtils.isNotNull(virtualOrderExtView) && virtualOrderExtView.getIsVirtualOrder() == 1;
        if (isVirtualOrder) {
            mRealAddressContainer.setVisibility(GONE);
        } else {
            mRealAddressContainer.setVisibility(VISIBLE);
            OrderFormAddress address = orderDetail.getOrderFormAddress();
            if (address != null) {
                mShippingAddress.setText(getShippingAddress(address));
                String uName = address.getName();
                // Names longer than ten characters are cut to ten plus "...", so a 12-character
                // name shows 13 characters; a name of exactly ten stays unchanged.
                if (uName.length() > 10) {
                    uName = uName.substring(0, 10) + "...";
                }
                mReceiverName.setText(uName);
                mUserPhone.setText(getPhone(address));
            } else {
                // A missing address leaves the fields with their previous text and records a
                // monitor event naming this method and field instead of failing.
                TrackUtils.trackMonitor(getContext(), new MonitorAction().startBuild()
                        .buildID("setAddress")
                        .buildNextId("订单设置地址")
                        .buildPosition("orderFormAddress")
                        .buildZone("OrderConfirmAddress.setAddress")
                        .buildContent("地址数据OrderFormAddress为空").commit());
            }
            if (orderDetail.getGorder() != null) {
                // Edit state comes from the first order in the group order. The button and tip
                // keep their previous state when that order has no changeAddressView.
                final EditAddressModel changeAddressView = orderDetail.getGorder().getOrderListFirst().changeAddressView;
                if (changeAddressView != null) {
                    if (changeAddressView.canChangeAddress) {
                        mEditButton.setVisibility(VISIBLE);
                        mEditButton.setOnClickListener(view -> {
                            // An empty URL makes the click do nothing.
                            if (!StringUtils.isEmpty(changeAddressView.changeAddressUrl)) {
                                // Opens the edit URL for a result. Only RESULT_OK sends a refresh
                                // event, with code 15 and the group order, so a cancelled edit
                                // leaves the screen as it is.
                                Router.from(getContext()).url(changeAddressView.changeAddressUrl).startForResult((requestCode, resultCode, intent) -> {
                                    if (resultCode == Activity.RESULT_OK) {
                                        OrderRefreshHelper.sendRefreshEvent(15, orderDetail.getGorder(), null, -1);
                                    }

                                });
                            }
                        });
                    } else {
                        mEditButton.setVisibility(GONE);
                    }
                    if (!StringUtils.isEmpty(changeAddressView.changeAddressTips)) {
                        mAddressTips.setVisibility(VISIBLE);
                        mAddressTips.setText(changeAddressView.changeAddressTips);
                        // Status 2 or 8 colours the tip with o6 and status 9 with o1; any other
                        // status keeps whatever colour the TextView already had.
                        switch (changeAddressView.status) {
                            case 2:
                            case 8: {
                                mAddressTips.setTextColor(ContextCompat.getColor(getContext(), R.color.o6));
                                break;
                            }
                            case 9: {
                                mAddressTips.setTextColor(ContextCompat.getColor(getContext(), R.color.o1));
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    } else {
                        mAddressTips.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * Joins province, city, district and detail with single spaces and skips empty parts; for
     * example, "P", "C", empty, "D" gives "P C D". An empty province gives a leading space, as in
     * " C D", and a null address gives "".
     */
    private String getShippingAddress(final OrderFormAddress address) {
        if (address == null) {
            return "";
        }
        StringBuilder addressBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(address.getProvinceName())) {
            addressBuilder.append(address.getProvinceName());
        }
        if (!TextUtils.isEmpty(address.getCityName())) {
            addressBuilder.append(" ").append(address.getCityName());
        }
        if (!TextUtils.isEmpty(address.getDistrictName())) {
            addressBuilder.append(" ").append(address.getDistrictName());
        }
        if (!TextUtils.isEmpty(address.getAddressDetail())) {
            addressBuilder.append(" ").append(address.getAddressDetail());
        }
        return addressBuilder.toString();
    }

    private String getIdCardNum(OrderFormAddress address) {
        if (address == null) {
            return "";
        }
        String iDCardNum = "";
        if (!TextUtils.isEmpty(address.getIdNum())) {
            iDCardNum = address.getIdNum();
        }
        try {
            iDCardNum = AesCrypto.encryptWithDefaultKey(iDCardNum);
        } catch (Exception e) {
            // ignore exception here .
        }

        return iDCardNum;
    }

    /**
     * Prefers the mobile number. Otherwise both area code and tel are needed: "010" and "1234"
     * give "010-1234", and with ext "5" they give "010-1234-5". When neither form is complete, it
     * logs and returns "".
     */
    private String getPhone(final OrderFormAddress address) {
        if (address == null) {
            return "";
        }
        String result = "";
        String areaCode = address.getAreaCode();
        String tel = address.getTel();
        String ext = address.getExt();
        if (!TextUtils.isEmpty(address.getMobile())) {
            result = address.getMobile();
        } else if (!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(tel)) {
            if (TextUtils.isEmpty(ext)) {
                result = areaCode + "-" + tel;
            } else {
                result = areaCode + "-" + tel + "-" + ext;
            }
        } else {
            LogUtils.d("Unknown phone number.");
        }

        return result;
    }
}
