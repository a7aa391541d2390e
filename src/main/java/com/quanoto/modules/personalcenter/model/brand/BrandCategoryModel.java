/*
 * Carries the category list behind the category bars. BrandCategoryUtils turns each bean into a
 * "name(count)" label and maps a chosen label, or a bare name, back to its categoryId. The first
 * matching bean wins.
 */
package com.quanoto.modules.personalcenter.model.brand;

import java.io.Serializable;
import java.util.List;

/**
 * The categories of the followed brands or shops: each with its id, name and the number of
 * followed items in it.
 */
public class BrandCategoryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * May stay null when unset; BrandCategoryUtils then yields no labels and no id.
     */
    private List<CategoryListBean> categoryList;

    public List<CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    public static class CategoryListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String categoryId;
        private String categoryName;
        /**
         * Shown in the label after the name: "Shoes" with 4 gives "Shoes(4)".
         */
        private int itemNum;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }
    }
}
