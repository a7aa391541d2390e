/*
 * Turns an object into an Android Bundle by reflection, so a subclass gets toBundle without
 * writing it by hand. Every declared field of the runtime class and of each superclass below
 * Object is read and, when non-null, stored as its String.valueOf text under the field's name.
 */
package com.alipay.android.phone.inside.api.utils;

import android.os.Bundle;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class BundleModelImpl implements IBundleModel {
    static {
        ReportUtil.addClassCallTime(-464765191);
        ReportUtil.addClassCallTime(1992799340);
    }

    @Override
    public Bundle toBundle() {
        try {
            Bundle bundle = new Bundle();
            // Walks from the runtime class up to, but excluding, Object, so inherited and static
            // fields are written too; when a subclass and a superclass declare the same field
            // name, the superclass value is put later and wins.
            for (Class<?> superClass = getClass(); superClass != Object.class; superClass = superClass.getSuperclass()) {
                Field[] declaredFields = superClass.getDeclaredFields();
                for (int i = 0; i < declaredFields.length; ++i) {
                    declaredFields[i].setAccessible(true);
                    Object value = declaredFields[i].get(this);
                    String type = declaredFields[i].getType().toString();

                    LoggerFactory.getTraceLogger().debug("BundleModelImpl", type + ":" + declaredFields[i].getName()
                            + ":" + value);
                    if (value != null) {
                        bundle.putString(declaredFields[i].getName(), String.valueOf(value));
                    }
                }
            }
            return bundle;
        } catch (Throwable e) {
            // Any reflection failure is logged and the method returns null rather than a partly
            // filled bundle.
            LoggerFactory.getTraceLogger().printException(BaseModel.class.getName(), e);
        }
        return null;
    }
}
