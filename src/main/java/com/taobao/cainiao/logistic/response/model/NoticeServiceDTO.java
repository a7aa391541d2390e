/*
 * Carries the text, link, highlight text, icon and tracking id of a notice block. It parcels these
 * five string fields in one fixed order, and the Parcel constructor reads them back in the same
 * order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NoticeServiceDTO implements IMTOPDataObject, Parcelable {
    public String text;
    public String textUrl;
    public String textHighLight;
    public String iconUrl;
    public List<LogisticsButtonData> buttonList;
    public String buryPointId;

    public NoticeServiceDTO() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so any of these texts may be absent and will read back as
        // null.
        dest.writeString(this.text);
        dest.writeString(this.textUrl);
        dest.writeString(this.textHighLight);
        dest.writeString(this.iconUrl);
        dest.writeString(this.buryPointId);
    }

    public NoticeServiceDTO(Parcel in) {
        // Reads must follow the write order: text, textUrl, textHighLight, iconUrl, buryPointId.
        // Because all of them are strings, swapping two would silently exchange their values.
        this.text = in.readString();
        this.textUrl = in.readString();
        this.textHighLight = in.readString();
        this.iconUrl = in.readString();
        this.buryPointId = in.readString();
    }

    public static final Creator<NoticeServiceDTO> CREATOR = new Creator<NoticeServiceDTO>() {
        @Override
        public NoticeServiceDTO createFromParcel(Parcel source) {
            return new NoticeServiceDTO(source);
        }

        @Override
        public NoticeServiceDTO[] newArray(int size) {
            return new NoticeServiceDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
