/*
 * Holds a service template entry's integer type and template model string and copies both through
 * an Android Parcel.
 */
package com.taobao.cainiao.logistic.js.entity;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsDetailServiceTemplateBaseUIData implements IMTOPDataObject, Parcelable {

    /**
     * 组件类型
     */
    public int type;
    /**
     * 物流服务自定义的模板类型
     */
    public String templateModel;

    public LogisticsDetailServiceTemplateBaseUIData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int must go first and the string second, matching the Parcel constructor; a null
        // templateModel round-trips as null.
        dest.writeInt(this.type);
        dest.writeString(this.templateModel);
    }

    /**
     * Reads the int, then the string, the same order writeToParcel used; CREATOR below calls this
     * constructor.
     */
    public LogisticsDetailServiceTemplateBaseUIData(Parcel in) {
        this.type = in.readInt();
        this.templateModel = in.readString();
    }

    public static final Creator<LogisticsDetailServiceTemplateBaseUIData> CREATOR = new Creator<LogisticsDetailServiceTemplateBaseUIData>() {
        @Override
        public LogisticsDetailServiceTemplateBaseUIData createFromParcel(Parcel source) {
            return new LogisticsDetailServiceTemplateBaseUIData(source);
        }

        @Override
        public LogisticsDetailServiceTemplateBaseUIData[] newArray(int size) {
            return new LogisticsDetailServiceTemplateBaseUIData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
