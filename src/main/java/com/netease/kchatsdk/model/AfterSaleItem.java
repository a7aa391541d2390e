/*
 * Holds one after-sale order parsed from JSON and carries it between components as a Parcelable.
 * The JSON constructor keeps the whole JSON text and takes the image URL from only the first entry
 * of refundChangeItemDtos. writeToParcel and the Parcel constructor must handle the same five
 * fields in the same order.
 */
package com.netease.kchatsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 售后工单
 */

public class AfterSaleItem implements Parcelable
{
	public String applyId;
	public String orderId;
	public long createTime;
	public String imageUrl;
	public String jsonObject;

	protected AfterSaleItem(Parcel in)
	{
		// Reads in exactly the order writeToParcel writes: applyId, createTime, orderId, imageUrl,
		// jsonObject. Any mismatch shifts every later value.
		applyId = in.readString();
		createTime = in.readLong();
		orderId = in.readString();
		imageUrl = in.readString();
		jsonObject = in.readString();
	}

	public AfterSaleItem(JSONObject jsonObj)
	{
		if(jsonObj != null)
		{
			jsonObject = jsonObj.toString();
			// Missing keys give an empty string or 0 rather than throwing.
			applyId = jsonObj.optString("applyId");
			orderId = jsonObj.optString("orderId");
			createTime = jsonObj.optLong("createTime");
			JSONArray dataArr = jsonObj.optJSONArray("refundChangeItemDtos");
			// With no array, or an empty one, imageUrl stays null. If the first entry is not an
			// object, imageUrl becomes an empty string instead.
			if(dataArr != null && dataArr.length() > 0)
			{
				JSONObject obj = dataArr.optJSONObject(0);
				imageUrl = (obj == null) ? "" : obj.optString("imageUrl");
			}
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(applyId);
		dest.writeLong(createTime);
		dest.writeString(orderId);
		dest.writeString(imageUrl);
		dest.writeString(jsonObject);
	}

	public static final Creator<AfterSaleItem> CREATOR = new Creator<AfterSaleItem>()
	{
		@Override
		public AfterSaleItem createFromParcel(Parcel in)
		{
			return new AfterSaleItem(in);
		}

		@Override
		public AfterSaleItem[] newArray(int size)
		{
			return new AfterSaleItem[size];
		}
	};
}
