/*
 * Holds a list of music categories, with each CategoryInfo exposing its fields through the
 * IMusicCategory interface so callers can use a category without knowing this model.
 */
package com.taobao.taopai.business.music2.request.category;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.music.model.IMusicCategory;

import java.io.Serializable;
import java.util.List;

public class MusicCategoryModel implements Serializable {

    public List<CategoryInfo> result;

    static {
        ReportUtil.addClassCallTime(-2062832162);
    }


    public static class CategoryInfo implements Serializable, IMusicCategory {
        public int tag;

        public String name;
        public String logo;

        static {
            ReportUtil.addClassCallTime(-1308266510);
        }

        /**
         * The category's id is its tag value, while name and logo are passed through unchanged.
         */
        @Override
        public int getId() {
            return tag;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getLogo() {
            return logo;
        }
    }

}
