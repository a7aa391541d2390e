/*
 * Keep-annotated filter material exposed as a FilterDocument2, with public table, title and icon
 * fields, reporting material format 1.
 */
package com.taobao.taopai.business.beautyfilter;

import androidx.annotation.Keep;

import com.taobao.tixel.api.content.BaseMaterial;
import com.taobao.tixel.api.content.FilterDocument2;

@Keep
public class FilterObject extends BaseMaterial implements FilterDocument2 {
    public String table;

    public String title;

    public String icon;

    /**
     * 滤镜类型
     */
    @Deprecated
    public String type;

    @Override
    public int getMaterialFormat() {
        return 1;
    }
}
