/*
 * Holds an entry of title, description, business code, an optional button and an optional image,
 * and copies it across Android Parcels. writeToParcel and the Parcel constructor form one
 * contract: both handle fields in the same order, so the outer object writes title, desc, button,
 * image and bizCode, then reads them back in that sequence. The nested ImageInfo and ButtonInfo
 * types follow the same pattern. Each travels inside the outer parcel through its own CREATOR
 * field.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RightsAndInterestsEntity implements IMTOPDataObject, Parcelable {

    public String title;
    public String desc;
    public String bizCode;
    public ButtonInfo button;
    public ImageInfo image;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        // Nested objects go through writeParcelable, which records the class name before the
        // contents, so a null button or image round-trips as null.
        dest.writeParcelable(this.button, flags);
        dest.writeParcelable(this.image, flags);
        // bizCode is written last even though it is declared third, and the Parcel constructor
        // also reads it last. If fields are added or reordered, both sides must change together.
        dest.writeString(this.bizCode);
    }

    public RightsAndInterestsEntity() {
    }

    public RightsAndInterestsEntity(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        // The nested class's own loader is passed so readParcelable can resolve the class name
        // written earlier and call that class's CREATOR.
        this.button = in.readParcelable(ButtonInfo.class.getClassLoader());
        this.image = in.readParcelable(ImageInfo.class.getClassLoader());
        this.bizCode = in.readString();
    }

    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<RightsAndInterestsEntity> CREATOR = new Parcelable.Creator<RightsAndInterestsEntity>() {
        @Override
        public RightsAndInterestsEntity createFromParcel(Parcel source) {
            return new RightsAndInterestsEntity(source);
        }

        @Override
        public RightsAndInterestsEntity[] newArray(int size) {
            return new RightsAndInterestsEntity[size];
        }
    };

    /**
     * Image data travels as two ints followed by the URL. Width and height stay 0 when never set.
     */
    public static class ImageInfo implements IMTOPDataObject, Parcelable {
        public String iconUrl;
        public int width;
        public int height;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The ints are written before the string, the reverse of declaration order, and the
            // Parcel constructor below reads them in the same order.
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.iconUrl);
        }

        public ImageInfo() {
        }

        public ImageInfo(Parcel in) {
            this.width = in.readInt();
            this.height = in.readInt();
            this.iconUrl = in.readString();
        }

        public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
            @Override
            public ImageInfo createFromParcel(Parcel source) {
                return new ImageInfo(source);
            }

            @Override
            public ImageInfo[] newArray(int size) {
                return new ImageInfo[size];
            }
        };
    }

    public static class ButtonInfo implements IMTOPDataObject, Parcelable {
        public String title;
        public String type;
        public String targetUrl;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // type is written before title, unlike declaration order, and the constructor below
            // reads type first to match. Changing only one side would put each value into the
            // other's field.
            dest.writeString(this.type);
            dest.writeString(this.title);
            dest.writeString(this.targetUrl);
        }

        public ButtonInfo() {
        }

        public ButtonInfo(Parcel in) {
            this.type = in.readString();
            this.title = in.readString();
            this.targetUrl = in.readString();
        }

        public static final Parcelable.Creator<ButtonInfo> CREATOR = new Parcelable.Creator<ButtonInfo>() {
            @Override
            public ButtonInfo createFromParcel(Parcel source) {
                return new ButtonInfo(source);
            }

            @Override
            public ButtonInfo[] newArray(int size) {
                return new ButtonInfo[size];
            }
        };
    }
}
