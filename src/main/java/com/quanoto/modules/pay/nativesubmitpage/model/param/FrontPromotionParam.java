/*
 * Carries one promotion choice from the order page: a Param naming the promotion and a selected
 * flag. toParams turns both into a map. Param defines equality only by its selected id and out id,
 * so sets and lists treat two choices with the same pair as one.
 */
package com.quanoto.modules.pay.nativesubmitpage.model.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 提交订单页面-营销信息参数
 */
public class FrontPromotionParam implements Serializable {

    private Param param;
    private boolean hasSelected;

    /**
     * Builds a new HashMap on each call and stores the flag as an Integer. For example,
     * hasSelected true with param p yields hasSelected=1 and param=p, and a null param is stored
     * as a null value.
     */
    public Map<String, Object> toParams() {
        Map<String, Object> retParams = new HashMap<>();
        retParams.put("hasSelected", hasSelected ? 1 : 0);
        retParams.put("param", param);
        return retParams;
    }

    public Param getParam() {
        return param;
    }

    public boolean isHasSelected() {
        return hasSelected;
    }

    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    public static class Param implements Serializable {
        private String promotionType;
        private String selectedId;
        private String outId;
        private Map<String, String> paramMap;

        /**
         * Ignores promotionType and paramMap, and the getClass check rules out subclasses; two
         * Params with selectedId "a" and a null outId are equal whatever their promotion types.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Param param = (Param) o;
            return Objects.equals(selectedId, param.selectedId) && Objects.equals(outId, param.outId);
        }

        /**
         * Hashes the same two fields that equals compares, so equal objects always get equal hash
         * codes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(selectedId, outId);
        }

        public String getOutId() {
            return outId;
        }

        public Map<String, String> getParamMap() {
            return paramMap;
        }

        public String getPromotionType() {
            return promotionType;
        }

        public String getSelectedId() {
            return selectedId;
        }

        public void setOutId(String outId) {
            this.outId = outId;
        }

        public void setParamMap(Map<String, String> paramMap) {
            this.paramMap = paramMap;
        }

        public void setPromotionType(String promotionType) {
            this.promotionType = promotionType;
        }

        public void setSelectedId(String selectedId) {
            this.selectedId = selectedId;
        }
    }
}
