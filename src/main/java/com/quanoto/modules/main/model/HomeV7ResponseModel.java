/*
 * Home response body: raw page data as an untyped JSONObject, the parsed theme config, and a page
 * scm string.
 */
package com.quanoto.modules.main.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class HomeV7ResponseModel implements Serializable {

    private static final long serialVersionUID = 9175981049840476126L;

    //页面数据
    public JSONObject homeData;

    //主题数据
    public HomeV7ConfigModel homeConfigV7;

    //bi
    public String pageScm;

}
