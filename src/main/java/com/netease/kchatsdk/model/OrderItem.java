/*
 * Order record built from a JSON object and passed between Android components as a Parcelable. The
 * JSON constructor copies known keys into public fields and keeps the whole object's text in
 * jsonObject. writeToParcel and the Parcel constructor move the same nine fields in one fixed
 * order.
 */
package com.netease.kchatsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderItem implements Parcelable {

    public double orderAmount;
    public String orderId;
    public long orderTime;
    public String orderStatus;
    public String shippingAddress;
    public String warehouseAddress;
    public String receiverPhone;
    public List<String> orderItemImageList;
    public String jsonObject;

    /**
     * A null json leaves every field at its default: null strings and list, and zero amount and
     * time.
     */
    public OrderItem(JSONObject json) {

        if (json != null) {
            jsonObject = json.toString();
            // optString gives "" for absent keys, optDouble gives NaN and optLong gives 0, so a
            // missing orderAmount becomes NaN rather than 0.
            orderId = json.optString("orderId");
            orderAmount = json.optDouble("orderAmount");
            orderTime = json.optLong("orderTime");
            warehouseAddress = json.optString("warehouseAddress");
            shippingAddress = json.optString("shippingAddress");
            orderStatus = json.optString("orderStatus");
            receiverPhone = json.optString("receiverPhone");
            orderItemImageList = new ArrayList<>();
            JSONArray jsonArray=json.optJSONArray("orderItemImageList");
            // On this path an absent or empty orderItemImageList still leaves an empty list, not
            // null.
            if (null!=jsonArray&&jsonArray.length()>0){
                for(int i=0 ;i<jsonArray.length();i++){
                    String imagePath=jsonArray.optString(i);
                    orderItemImageList.add(imagePath);
                }
            }

        }
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly, since
        // Parcel values carry no keys.
        dest.writeString(orderId);
        dest.writeDouble(orderAmount);
        dest.writeLong(orderTime);
        dest.writeString(warehouseAddress);
        dest.writeString(shippingAddress);
        dest.writeString(orderStatus);
        dest.writeString(receiverPhone);
        dest.writeStringList(orderItemImageList);
        dest.writeString(jsonObject);

    }
    protected OrderItem(Parcel in) {
        orderId = in.readString();
        orderAmount = in.readDouble();
        orderTime=in.readLong();
        warehouseAddress=in.readString();
        shippingAddress=in.readString();
        orderStatus=in.readString();
        receiverPhone=in.readString();
        // createStringArrayList reads what writeStringList wrote and returns null when null was
        // written.
        orderItemImageList=in.createStringArrayList();
        jsonObject = in.readString();
    }
}
