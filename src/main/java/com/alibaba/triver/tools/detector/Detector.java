/*
 * Defines the contract the detectors implement: a caller runs detect, then reads getResult. The
 * returned Result carries a tag, a status code string, an optional message and a Type category.
 * Result is Parcelable, so it can be passed across process boundaries.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface Detector {

    void detect(Context context);

    Result getResult();

    class Result implements Parcelable {
        static {
            ReportUtil.addClassCallTime(1137565308);
        }

        public String tag;
        public String code;
        public String message;
        public Type type;

        public Result() {
        }

        /**
         * Fields are read back in exactly the order writeToParcel writes them. Reordering either
         * side would shift values into the wrong fields.
         */
        protected Result(Parcel in) {
            tag = in.readString();
            code = in.readString();
            message = in.readString();
            // valueOf throws IllegalArgumentException for a name that matches no constant, so
            // renaming a Type constant breaks parcels written under the old name.
            type = Type.valueOf(in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(code);
            dest.writeString(message);
            // type must be non-null here, because toString is called on it. Each detector's
            // getResult shown here sets type before returning the Result.
            dest.writeString(type.toString());
        }

        @Override
        public int describeContents() {
            return 0;
        }
        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public final Result createFromParcel(Parcel in) {
                return new Result(in);
            }

            @Override
            public final Result[] newArray(int size) {
                return new Result[size];
            }
        };

        @Override
        public String toString() {
            return "tag:" + tag
                + " code:" + code
                + " message:" + message
                + " type:" + type;
        }
    }

    enum Type {
        CORESDK,
        COREENV,
        OPTIONSDK
    }

}
