/*
 * Renders the delivery-contact block of an order screen: name, phone, full address, a delivery
 * note and, when asked, the masked identity number with a real-name badge, or a no-address
 * placeholder when there is no contact. fillData stores the contact and the showIdentity flag that
 * applyStyle and isAddressComplete read, so it must run before them. isAddressComplete reads the
 * phone from the rendered text view, so it reflects whichever number fillData chose.
 * setClickListener and setNoAddressClickListener wire the taps for the two states.
 */
package com.quanoto.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.Contact;

public class OrderConfirmAddressView extends RelativeLayout {

	private Context context;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressInfoView;
	private TextView wayIntroduceView;
	private View noAddressView;
	private View noAddressContainer;
	private View addressContainer;
	private TextView identifyCodeView;
	private ImageView realNameView;
	private Contact contact;
	private boolean showIdentity;

	public OrderConfirmAddressView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		// Passing this as root makes inflate attach the layout here and return this, so lookups on
		// view and on this find the same children.
		View view = LayoutInflater.from(this.context).inflate(R.layout.order_confirm_address, this);
		nameView = (TextView) view.findViewById(R.id.order_confirm_name);
		phoneView = (TextView) view.findViewById(R.id.order_confirm_phone);
		addressInfoView = (TextView) view.findViewById(R.id.order_confirm_address_info);
		wayIntroduceView = (TextView) view.findViewById(R.id.order_confirm_way_introduce);

		noAddressContainer = view.findViewById(R.id.order_confirm_no_address_container);
		noAddressView = view.findViewById(R.id.order_confirm_no_address);

		addressContainer = this.findViewById(R.id.order_confirm_address_container);

		identifyCodeView = (TextView) findViewById(R.id.order_confirm_identify_code);
		realNameView = (ImageView) findViewById(R.id.order_confirm_real_name);
	}

	public void setNoAddressClickListener(OnClickListener listener) {
		noAddressView.setOnClickListener(listener);
	}

	public void fillData(Contact contact, String wayIntroduce, boolean showIdentity) {
		this.contact = contact;
		this.showIdentity = showIdentity;
		if (contact != null) {
			noAddressContainer.setVisibility(View.GONE);
			addressContainer.setVisibility(View.VISIBLE);
			addressInfoView.setText(contact.getWholeAddress());
			nameView.setText(contact.getName());
			wayIntroduceView.setText(wayIntroduce);
			// A mobile number is used only when it is not blank and not the literal text "null";
			// otherwise a landline number is built from its parts.
			if (StringUtils.isNotBlank(contact.getPhone()) && !contact.getPhone().equals("null")) {
				Logger.error(contact.getPhone());
				phoneView.setText(contact.getPhone());
			} else {
				// If either the area number or the phone number is null, the phone view is
				// cleared. Area "010", number "12345678", extension "8" gives
				// "010-12345678-8".
				if (contact.getPhoneAreaNum() != null && contact.getPhoneNum() != null) {
					// 若手机号为空则取区号-电话-分机号
					if (StringUtils.isNotBlank(contact.getPhoneExtNum()) && !contact.getPhoneExtNum().equals("null")) {
						phoneView.setText(contact.getPhoneAreaNum() + "-" + contact.getPhoneNum() + "-" + contact.getPhoneExtNum());
					} else {
						phoneView.setText(contact.getPhoneAreaNum() + "-" + contact.getPhoneNum());
					}
				} else {
					phoneView.setText("");
				}
			}
			if (showIdentity) {
				// The masked number is appended to the identity label; when it is blank or "null",
				// only the label shows.
				String identifyCode = contact.getIdentifyCodeWithStar();
				if (StringUtils.isNotBlank(identifyCode) && !identifyCode.equals("null")) {
					identifyCodeView.setText(context.getString(R.string.identify_card) + contact.getIdentifyCodeWithStar());
				} else {
					identifyCodeView.setText(context.getString(R.string.identify_card));
				}
				identifyCodeView.setVisibility(View.VISIBLE);
				realNameView.setVisibility(View.VISIBLE);
				if (contact.isRealName()) {
					realNameView.setImageResource(R.drawable.identified);
				} else {
					realNameView.setImageResource(R.drawable.no_identify);
				}
			} else {
				identifyCodeView.setVisibility(View.GONE);
				realNameView.setVisibility(View.GONE);
			}

		} else {
			// Without a contact only the placeholder shows; the address text views keep whatever
			// an earlier call set.
			noAddressContainer.setVisibility(View.VISIBLE);
			addressContainer.setVisibility(View.GONE);
		}
	}

	public void applyStyle(boolean isBaoyou) {
		// Background, name and phone colours and the arrow image are set unconditionally.
		addressContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
		int textColor = context.getResources().getColor(R.color.text_color_black);
		nameView.setTextColor(textColor);
		phoneView.setTextColor(textColor);
		ImageView imageView = (ImageView) findViewById(R.id.order_confirm_address_select);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_white));
		// The identity rows show only when both isBaoyou and the showIdentity flag from the last
		// fillData are true. This overrides the visibility fillData set, and showIdentity is false
		// if fillData never ran.
		if (showIdentity && isBaoyou) {
			identifyCodeView.setVisibility(VISIBLE);
			realNameView.setVisibility(VISIBLE);
			identifyCodeView.setTextColor(textColor);
		} else {
			identifyCodeView.setVisibility(GONE);
			realNameView.setVisibility(GONE);
		}
	}

	public boolean isAddressComplete() {
		boolean flag = false;
		// A null contact counts as incomplete. The check uses the detail address, not the whole
		// address shown, and trims name and address before the blank test.
		if (contact != null) {
			String address = contact.getDetailAddress();
			String name = contact.getName();
			String phone = phoneView.getText().toString();
			if (!StringUtils.isBlank(address.trim()) && !StringUtils.isBlank(name.trim()) && !StringUtils.isBlank(phone)) {
				flag = true;
			}
		}
		return flag;
	}

	public void setClickListener(OnClickListener listener) {
        // Makes the address row tappable and swaps its icon for the selection arrow.
        findViewById(R.id.order_confirm_address_select).setVisibility(View.VISIBLE);
        findViewById(R.id.order_confirm_address_icon).setVisibility(View.GONE);
        addressContainer.setOnClickListener(listener);
    }
}
