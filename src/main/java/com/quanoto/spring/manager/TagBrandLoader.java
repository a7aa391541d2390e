package com.quanoto.spring.manager;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.model.brand.FollowBrand;

import org.json.JSONObject;

/** Reads the brands-by-interest answer (/api/tag/brand): its body is the brands to follow, {brandList, moreBrandList}. */
public class TagBrandLoader {

    /** The body as a FollowBrand; null for a missing body. */
    public FollowBrand parse(JSONObject body) {
        return body == null ? null : JSON.parseObject(body.toString(), FollowBrand.class);
    }
}
