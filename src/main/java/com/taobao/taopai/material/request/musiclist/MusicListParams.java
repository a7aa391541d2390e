package com.taobao.taopai.material.request.musiclist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.material.request.base.BaseMaterialParams;

import java.util.HashMap;
import java.util.Map;

public class MusicListParams extends BaseMaterialParams {

    /**
     * the keyword used to search music; sent as KEYWORD in the search params
     */
    private String searchKey;

    /**
     * the category of the music being queried. <br>
     */
    private int category;

    /**
     * the page of the music list being queried. <br>
     */
    private int pageNo;

    /**
     * the size of page of the music list being queried. <br>
     */
    private int pageSize = 20;

    public MusicListParams(String bizScene, int category, int pageNo) {
        this.bizScene = bizScene;
        this.category = category;
        this.pageNo = pageNo;
    }

    /**
     * Returns "" when searchKey is null or empty; otherwise a JSON object with the single KEYWORD
     * entry, e.g. searchKey "piano" gives {"KEYWORD":"piano"}.
     */
    public String getSearchParams() {
        if (TextUtils.isEmpty(searchKey)) {
            return "";
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("KEYWORD", searchKey);
        return JSON.toJSONString(map);
    }

    /**
     * Leaves bizScene unset, pageSize at 20 and searchKey null, so getSearchParams returns "".
     */
    public MusicListParams(int category, int pageNo) {
        this.category = category;
        this.pageNo = pageNo;
    }

    /**
     * The only way to set searchKey, since it has no setter.
     */
    public MusicListParams(int category, int pageSize, int pageNo, String searchKey) {
        this.category = category;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
        this.searchKey = searchKey;
    }

    public int getCategory() {
        return category;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
