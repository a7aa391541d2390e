/*
 * Serializable wrapper for one page of BrandModuleItem results: the outer object holds a single
 * BrandPageEntity, which carries the result list with paging fields (pageNo, pageSize, isFinished,
 * token) through plain getters and setters.
 */
package com.quanoto.spring.model.brand;

import java.io.Serializable;
import java.util.List;

public class RecommendBrand implements Serializable {
    private static final long serialVersionUID = 4839460449126684203L;
    private BrandPageEntity brandPage;

    /**
     * Being a non-static inner class, each instance holds a reference to an enclosing
     * RecommendBrand, so it is created through one (outer.new BrandPageEntity()), and serializing
     * it also writes that outer object.
     */
    public class BrandPageEntity implements Serializable {
        private List<BrandModuleItem> result;
        private int pageNo;
        private int pageSize;
        /**
         * Kept as an int rather than a boolean; this class assigns no meaning to its values.
         */
        private int isFinished;
        private String token;

        public int getIsFinished() {
            return isFinished;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<BrandModuleItem> getResult() {
            return result;
        }

        public String getToken() {
            return token;
        }

        public void setIsFinished(int isFinished) {
            this.isFinished = isFinished;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setResult(List<BrandModuleItem> result) {
            this.result = result;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public BrandPageEntity getBrandPage() {
        return brandPage;
    }

    public void setBrandPage(BrandPageEntity brandPage) {
        this.brandPage = brandPage;
    }
}
