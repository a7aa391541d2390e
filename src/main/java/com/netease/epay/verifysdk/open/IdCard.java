/*
 * Public result bean for ID card recognition, filled from the OCR kit's card model. Text fields
 * are copied as they are. Each side's picture path is read from disk, decoded and re-encoded as
 * JPEG bytes, so callers get image data rather than file paths. clone gives a shallow copy, and
 * toString prints only the text fields.
 */
package com.netease.epay.verifysdk.open;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * 身份证
 */
public class IdCard implements Cloneable{
    //姓名
    public String name;
    //身份证号码
    public String idCardNo;
    //由······公安局X分局签发
    public String authority;
    //有效期
    public String validity;
    //地址
    public String address;
    //出生日期
    public String birthday;
    //民族
    public String nation;
    //性别
    public String sex;
    // 身份证正面原始图片
    public byte[] frontImg;
    // 身份证反面原始图片
    public byte[] backImg;



    /**
     * Bean转换
     */
    public IdCard(com.netease.epay.brick.ocrkit.model.IdCard idCard) {
        sex = idCard.getGender();
        nation = idCard.getNation();
        birthday = idCard.getBirthdayDay();
        address = idCard.getAddress();
        validity = idCard.getTimeLimit();
        authority = idCard.getAuthority();
        idCardNo = idCard.getNumber();
        name = idCard.getName();
        // The picture files must still exist when this constructor runs; afterwards only the byte
        // arrays are kept.
        frontImg = getBitmapData(idCard.getFrontPicPath());
        backImg = getBitmapData(idCard.getBackPicPath());

    }

    /**
     * Returns null for an empty path or for a file BitmapFactory cannot decode, so frontImg or
     * backImg may be null.
     */
    private byte[] getBitmapData(String picPath) {
        byte[] data = null;
        if (!TextUtils.isEmpty(picPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes at JPEG quality 80 whatever format the file had. The bitmap is
                // recycled only after compress, once its pixels have been copied into the stream.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                data = baos.toByteArray();
                bitmap.recycle();
            }
        }
        return data;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the same frontImg and
            // backImg arrays with the original. Since the class implements Cloneable, the null
            // fallback is reached only if super.clone throws for another reason.
            return super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Leaves out both image arrays, so the output stays short whatever the picture sizes.
        return "IdCard{" +
                "name='" + name + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", authority='" + authority + '\'' +
                ", validity='" + validity + '\'' +
                ", address='" + address + '\'' +
                ", birthday='" + birthday + '\'' +
                ", nation='" + nation + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
