package com.quanoto.meta;

import android.text.TextUtils;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.common.utils.AesCrypto;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A receiver's address as the older order and address pages use it. The data is the address
 * model's ({@link com.quanoto.modules.address.model.Contact}, the same "contactList" entries of the
 * server); these pages read it under their own names (phone for mobile, province/city/district for
 * the names, detail address for the address, identify code for the ID number, default state for
 * the default flag) and add the landline parts, the real-name state and an order's printed
 * shipping address.
 */
public class Contact extends com.quanoto.modules.address.model.Contact {
    private static final long serialVersionUID = -1618264512946113802L;

    private String phoneAreaNum;
    private String phoneNum;
    private String phoneExtNum;
    private String identifyType;
    private boolean realName;
    /** The whole address as an order prints it; shown when the contact has no address parts. */
    private String shippingAddress;

    /**
     * The contacts of a "contactList" array, each with its ID number decrypted; a number that does
     * not decrypt stays as it came. A null array gives an empty list.
     */
    public static List<Contact> getContactListFromJson(JSONArray array) {
        List<Contact> contacts = new ArrayList<>();
        if (array == null) {
            return contacts;
        }
        List<Contact> parsed = JsonUtils.parseArray(array.toString(), Contact.class);
        if (parsed != null) {
            for (Contact contact : parsed) {
                contact.decryptIdentifyCode();
                contacts.add(contact);
            }
        }
        return contacts;
    }

    /**
     * Fills this contact from one address entry (the order page's "defaultContact").
     */
    public void getContactFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        Contact parsed = JsonUtils.parseObject(json.toString(), Contact.class);
        if (parsed == null) {
            return;
        }
        parsed.decryptIdentifyCode();
        setId(parsed.getId());
        setName(parsed.getName());
        setMobile(parsed.getMobile());
        setProvinceCode(parsed.getProvinceCode());
        setProvinceName(parsed.getProvinceName());
        setCityCode(parsed.getCityCode());
        setCityName(parsed.getCityName());
        setDistrictCode(parsed.getDistrictCode());
        setDistrictName(parsed.getDistrictName());
        setAddress(parsed.getAddress());
        setPostCode(parsed.getPostCode());
        setIdNum(parsed.getIdNum());
        setDefaultFlag(parsed.getDefaultFlag());
        setInvoice(parsed.getInvoice());
        phoneAreaNum = parsed.phoneAreaNum;
        phoneNum = parsed.phoneNum;
        phoneExtNum = parsed.phoneExtNum;
        realName = parsed.realName;
    }

    private void decryptIdentifyCode() {
        if (!TextUtils.isEmpty(getIdNum())) {
            try {
                setIdNum(AesCrypto.decryptHex(getIdNum(), AesCrypto.DEFAULT_KEY));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getPhone() {
        return getMobile();
    }

    public void setPhone(String phone) {
        setMobile(phone);
    }

    public String getProvince() {
        return getProvinceName();
    }

    public void setProvince(String province) {
        setProvinceName(province);
    }

    public String getCity() {
        return getCityName();
    }

    public void setCity(String city) {
        setCityName(city);
    }

    public String getDistrict() {
        return getDistrictName();
    }

    public void setDistrict(String district) {
        setDistrictName(district);
    }

    public String getDetailAddress() {
        return getAddress();
    }

    public void setDetailAddress(String detailAddress) {
        setAddress(detailAddress);
    }

    public String getIdentifyCode() {
        return getIdNum();
    }

    public void setIdentifyCode(String identifyCode) {
        setIdNum(identifyCode);
    }

    /**
     * The ID number with all but its first three and last four characters starred, e.g.
     * "110101199001011234" gives "110***********1234"; a shorter number is starred whole. Null
     * when there is none.
     */
    public String getIdentifyCodeWithStar() {
        String code = getIdNum();
        if (code == null) {
            return null;
        }
        StringBuilder masked = new StringBuilder(code.length());
        for (int i = 0; i < code.length(); i++) {
            boolean shown = code.length() > 7 && (i < 3 || i >= code.length() - 4);
            masked.append(shown ? code.charAt(i) : '*');
        }
        return masked.toString();
    }

    public String getIdentifyType() {
        return identifyType;
    }

    public void setIdentifyType(String identifyType) {
        this.identifyType = identifyType;
    }

    public int getDefaultState() {
        return getDefaultFlag();
    }

    public void setDefaultState(int defaultState) {
        setDefaultFlag(defaultState);
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public String getPhoneAreaNum() {
        return phoneAreaNum;
    }

    public void setPhoneAreaNum(String phoneAreaNum) {
        this.phoneAreaNum = phoneAreaNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneExtNum() {
        return phoneExtNum;
    }

    public void setPhoneExtNum(String phoneExtNum) {
        this.phoneExtNum = phoneExtNum;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    @Override
    public String getWholeAddress() {
        String whole = super.getWholeAddress();
        if (TextUtils.isEmpty(whole.trim()) && !TextUtils.isEmpty(shippingAddress)) {
            return shippingAddress;
        }
        return whole;
    }
}
