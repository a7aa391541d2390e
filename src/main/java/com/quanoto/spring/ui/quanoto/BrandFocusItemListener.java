/*
 * Routes taps from the brand-focus list back into MyBrandFocusActivity: a row tap opens
 * BrandActivity with that brand's id, and a focus toggle sends a request for that single brand.
 */
package com.quanoto.spring.ui.quanoto;

import android.content.Intent;

import com.quanoto.spring.model.request.FocusBrandJson;
import com.quanoto.spring.ui.activity.BrandActivity;
import com.quanoto.spring.ui.quanoto.brand.BrandFocusAdapter;

import java.util.ArrayList;
import java.util.List;

class BrandFocusItemListener implements BrandFocusAdapter.BrandFocusCallback {
    final MyBrandFocusActivity activity;

    BrandFocusItemListener(MyBrandFocusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.startActivity(new Intent(activity, BrandActivity.class)
                .putExtra("brand_id", activity.brandItems.get(position).getId()));
    }

    @Override
    public void onFocusToggled(int focusStatus, long id, int position) {
        FocusBrandJson focusBrandJson = new FocusBrandJson();
        List<FocusBrandJson.BrandListEntity> list = new ArrayList<FocusBrandJson.BrandListEntity>();
        // BrandListEntity is an inner class, so it is created through an enclosing FocusBrandJson
        // instance.
        FocusBrandJson.BrandListEntity brandListEntity = new FocusBrandJson().new BrandListEntity();
        brandListEntity.setId(id);
        brandListEntity.setStatus(focusStatus);
        list.add(brandListEntity);
        focusBrandJson.setBrandList(list);
        activity.requestFocusBrands(focusBrandJson);
        // FocusResultCallback reads this position to pick the item whose focus flag it flips when
        // the request succeeds.
        activity.focusedPosition = position;
    }

}
