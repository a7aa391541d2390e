/*
 * Carries the parameters that open a logistics detail screen and passes them between Android
 * components as a Parcelable. writeToParcel writes every field in a fixed order, and the Parcel
 * constructor reads them back in exactly that order; CREATOR hands that constructor to the
 * framework. isShowSaveToPackageListView combines the stored flag with the presence of the mail
 * number and cp code.
 */
package com.taobao.cainiao.logistic.ui.view.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LogisticDetailEntryParam  implements Parcelable {

    public String tradeId;

    public long packageId;

    public String orderCode;

    public String mailNo;

    public String cpCode;

    public String appName;

    public String comefrom;

    public String from;

    public boolean saveToPackageList;

    public boolean onlyShowDetail;

    public boolean saveToHistory;

    public String logisticsTime;

    /**
     * This default applies only to objects built with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, which may be null.
     */
    public String logisticsStatus = "LOCAL";

    public boolean privatePack;

    public String appVersion;

    public String clientQuerySource;

    public String querySourceId;

    public boolean showSaveToPackageListView;

    public String lpcCoreData;

    public String userRemark;

    public String extParams;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tradeId);
        dest.writeLong(this.packageId);
        dest.writeString(this.orderCode);
        dest.writeString(this.mailNo);
        dest.writeString(this.cpCode);
        dest.writeString(this.appName);
        dest.writeString(this.comefrom);
        dest.writeString(this.from);
        // Booleans travel as a single byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.saveToPackageList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.onlyShowDetail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.saveToHistory ? (byte) 1 : (byte) 0);
        dest.writeString(this.logisticsTime);
        dest.writeString(this.logisticsStatus);
        dest.writeByte(this.privatePack ? (byte) 1 : (byte) 0);
        dest.writeString(this.appVersion);
        dest.writeString(this.clientQuerySource);
        dest.writeString(this.querySourceId);
        dest.writeString(this.lpcCoreData);
        dest.writeString(this.userRemark);
        dest.writeString(this.extParams);
        dest.writeByte(this.showSaveToPackageListView ? (byte) 1 : (byte) 0);
    }

    public LogisticDetailEntryParam() {
    }

    /**
     * Reads in the exact order writeToParcel wrote; one read out of place would shift every value
     * after it into the wrong field.
     */
    public LogisticDetailEntryParam(Parcel in) {
        this.tradeId = in.readString();
        this.packageId = in.readLong();
        this.orderCode = in.readString();
        this.mailNo = in.readString();
        this.cpCode = in.readString();
        this.appName = in.readString();
        this.comefrom = in.readString();
        this.from = in.readString();
        this.saveToPackageList = in.readByte() != 0;
        this.onlyShowDetail = in.readByte() != 0;
        this.saveToHistory = in.readByte() != 0;
        this.logisticsTime = in.readString();
        this.logisticsStatus = in.readString();
        this.privatePack = in.readByte() != 0;
        this.appVersion = in.readString();
        this.clientQuerySource = in.readString();
        this.querySourceId = in.readString();
        this.lpcCoreData = in.readString();
        this.userRemark = in.readString();
        this.extParams = in.readString();
        showSaveToPackageListView = in.readByte() != 0;
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to size arrays of
     * this type.
     */
    public static final Creator<LogisticDetailEntryParam> CREATOR = new Creator<LogisticDetailEntryParam>() {
        @Override
        public LogisticDetailEntryParam createFromParcel(Parcel source) {
            return new LogisticDetailEntryParam(source);
        }

        @Override
        public LogisticDetailEntryParam[] newArray(int size) {
            return new LogisticDetailEntryParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 是否展示保存到包裹列表的标示
     * */
    public boolean isShowSaveToPackageListView() {
        // True only when the flag is set and both mailNo and cpCode are non-empty; for example,
        // the flag true with cpCode "" gives false.
        return showSaveToPackageListView && !TextUtils.isEmpty(mailNo) && !TextUtils.isEmpty(cpCode);
    }
}
