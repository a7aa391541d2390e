/*
 * Describes one operation entry for a trace detail: title, target URL, numeric type, biz and
 * position codes, a highlight flag and a tracking id. It is parceled so that lists of it can be
 * rebuilt through CREATOR.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parcel layout is title, url, type, biz, index, then highLight as a single byte, then buryPointId.
 */
public class OperationDO  implements IMTOPDataObject,Parcelable{
    public String title;
    public String url;
    public int type;
    public int biz;
    public int index;//运营服务位置
    public boolean highLight;
    public String buryPointId;

    public OperationDO() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(biz);
        dest.writeInt(index);

        // The boolean is stored as one byte, 1 for true and 0 for false; on read, any nonzero byte
        // gives true.
        dest.writeByte((byte) (highLight?1:0));
        dest.writeString(buryPointId);
    }

    public OperationDO(Parcel in) {
        title = in.readString();
        url = in.readString();
        // The three ints are read in write order, type then biz then index; since they share a
        // type, a swap would pass unnoticed and mix up the values.
        type = in.readInt();
        biz = in.readInt();
        index = in.readInt();

        highLight=in.readByte() !=0 ;
        buryPointId = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OperationDO> CREATOR = new Creator<OperationDO>() {
        @Override
        public OperationDO createFromParcel(Parcel in) {
            return new OperationDO(in);
        }

        @Override
        public OperationDO[] newArray(int size) {
            return new OperationDO[size];
        }
    };
}
