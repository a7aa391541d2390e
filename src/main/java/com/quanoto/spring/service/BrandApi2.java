/*
 * Sends the brand requests and hands each outcome to the caller's ResultCallback through this
 * package's callback classes. loadBrandPage issues a GET with the page number and page size as
 * parameters plus the common headers, and BrandPageCallback turns the reply into a BrandPage.
 * focusBrand wraps one brand id and status into a one-entry FocusBrandJson and delegates to
 * postFocusBrands. postFocusBrands posts the JSON to the same path with no headers, and
 * BrandFocusCallback reports success with a null result.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.spring.model.response.BrandPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandApi2 extends BaseApi {
    // text is not sent with the request
    public void loadBrandPage(int pageNo, int pageSize, String text, BaseApi.ResultCallback<BrandPage> resultCallback) {
        HttpRequests httpRequests = new HttpRequests();
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // Both numbers are sent as decimal strings, so pageNo 2 and pageSize 20 become "2" and
        // "20".
        httpRequests.getWithHeaders("http://sp.quanoto.com", "/api/user/brand", params, RequestHeaders.buildCommonHeaders(), "/api/user/brand", new BrandPageCallback(this, resultCallback));
    }

    public void focusBrand(long brandId, int status, BaseApi.ResultCallback<String> resultCallback) {
        FocusBrandJson focusBrandJson = new FocusBrandJson();
        FocusBrandJson.BrandListEntity brandListEntity = new FocusBrandJson.BrandListEntity();
        brandListEntity.setId(brandId);
        brandListEntity.setStatus(status);
        List<FocusBrandJson.BrandListEntity> brandList = new ArrayList<>();
        brandList.add(brandListEntity);
        focusBrandJson.setBrandList(brandList);
        // A single change is sent as a batch of one, so single and bulk updates share one request
        // and callback path.
        postFocusBrands(focusBrandJson, resultCallback);
    }

    public void postFocusBrands(FocusBrandJson focusBrandJson, BaseApi.ResultCallback<String> resultCallback) {
        new HttpRequests().postJson("http://sp.quanoto.com", "/api/user/brand", null, focusBrandJson, "/api/user/brand", new BrandFocusCallback(this, resultCallback));
    }

}
