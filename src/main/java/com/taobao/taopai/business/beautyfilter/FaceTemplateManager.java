/*
 * Loads, holds and saves the current BeautyData. It serializes the object with Java serialization,
 * Base64-encodes the bytes, and stores the string in a private SharedPreferences file. The
 * constructor runs initBeautyInfo, which reads the stored value, or creates and saves defaults
 * when nothing can be read. It then adjusts skin type and skin beauty through OrangeUtil.
 * saveBeautyInfo writes the in-memory object back under the same file and key. getShapeData
 * returns a new ShapeData that is never saved.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.util.OrangeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FaceTemplateManager {
    private BeautyData currentBeauty;
    /**
     * Preference file name used by initBeautyInfo and saveBeautyInfo; both use the key beautydata.
     */
    public String beautyFile = "beautyfile";
    private Context context;

    public FaceTemplateManager(Context context) {
        this.context = context;
        initBeautyInfo();
    }

    /**
     * Returns null whenever reading or deserialization throws, for example when no value was
     * stored under the key. Errors are printed, not rethrown.
     */
    public static <T>T getBeanFromSp(Context context, String filename,
                                          String key) {
        Object bean = null;
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        // 读取字符串
        String base64Product = sharedPreferences.getString(key, "");
        // 读取到字节流
        byte[] base64Bytes = Base64.decode(base64Product, Base64.DEFAULT);
        // 封装到字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = null;
        try {
            // 再次封装
            ois = new ObjectInputStream(bais);
            // 读取对象
            bean = ois.readObject();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Unchecked cast: a stored object of another type causes a ClassCastException where the
        // caller assigns the result, not inside this method.
        return (T)bean;
    }

    /**
     * Any IOException during serialization is printed and the stored value stays unchanged. On
     * success, apply writes to storage asynchronously.
     */
    public static <T> void saveBean2Sp(Context context, T bean, String filename,
                                       String key) {
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(filename, Context.MODE_PRIVATE);
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(bean);
            String base64Product = Base64.encodeToString(baos.toByteArray(),
                    Base64.DEFAULT);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, base64Product);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a newly initialized ShapeData on every call; nothing is loaded or stored.
     */
    public ShapeData getShapeData() {
        ShapeData shapeData = new ShapeData();
        shapeData.init();
        return shapeData;
    }

    public void initBeautyInfo() {
        // Stored values are read first so they persist across runs. Defaults are created and saved
        // right away only when nothing can be read.
        currentBeauty = getBeanFromSp(context,beautyFile, "beautydata");

        if (currentBeauty == null) {
            currentBeauty = new BeautyData();
            currentBeauty.init();
            saveBean2Sp(context,currentBeauty,beautyFile, "beautydata");
        }
        // These adjustments are applied after loading and are not saved here. A previously stored
        // copy keeps its earlier values until saveBeautyInfo runs.
        currentBeauty.skinType = OrangeUtil.getBeautyWhiten(currentBeauty.skinType);
        currentBeauty.skinBeauty =  OrangeUtil.getBeautyBuffing(currentBeauty.skinBeauty);
    }

    /**
     * getCurrentBeauty returns this same instance, so calling this saves any changes callers made
     * to it.
     */
    public void saveBeautyInfo() {
        if (currentBeauty != null) {
            saveBean2Sp(context,currentBeauty,beautyFile, "beautydata");
        }
    }

    public BeautyData getCurrentBeauty() {
        return currentBeauty;
    }
}
