package com.quanoto.modules.personalcenter.util;

import com.quanoto.modules.personalcenter.model.brand.BrandCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The category bars list each category as "name(count)"; these turn a model into those labels and a
 * chosen label back into its category id.
 */
public final class BrandCategoryUtils {

    private BrandCategoryUtils() {
    }

    public static String getLabel(BrandCategoryModel.CategoryListBean bean) {
        return bean.getCategoryName() + "(" + bean.getItemNum() + ")";
    }

    public static List<String> getSubItems(BrandCategoryModel model) {
        List<String> items = new ArrayList<>();
        if (model == null || model.getCategoryList() == null) {
            return items;
        }
        for (BrandCategoryModel.CategoryListBean bean : model.getCategoryList()) {
            items.add(getLabel(bean));
        }
        return items;
    }

    /** The id of the category shown under label (its label or its bare name), or null. */
    public static String getCategoryId(BrandCategoryModel model, String label) {
        if (model == null || model.getCategoryList() == null || label == null) {
            return null;
        }
        for (BrandCategoryModel.CategoryListBean bean : model.getCategoryList()) {
            if (label.equals(getLabel(bean)) || label.equals(bean.getCategoryName())) {
                return bean.getCategoryId();
            }
        }
        return null;
    }
}
