/*
 * Receives the result of the request sent by HomeFragment.refreshGlobalSale. On success the
 * response is parsed into the fragment's shared HomePageData; on error the global-sale section is
 * removed from it. Both paths push the list back into the adapter and clear globalSaleLoading.
 */
package com.quanoto.ui.home;

import com.quanoto.common.network.ApiClient;
import com.quanoto.meta.home.HomeGlobalSaleItem;
import com.quanoto.meta.home.HomePageData;

class GlobalSaleCallback implements ApiClient.ApiCallback {

    private final HomeFragment fragment;

    GlobalSaleCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int responseCode, String responseMessage) {
        HomePageData.removeItemByClass(fragment.homeData.getItems(), HomeGlobalSaleItem.class);

        fragment.adapter.setItems(fragment.homeData.getItems());
        fragment.adapter.notifyDataSetChanged();
        // Clearing the flag lets a later countdown tick send a new global-sale request if the
        // section has ended again.
        fragment.globalSaleLoading = false;
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        HomePageData.parseGlobalSale(response, fragment.homeData);

        fragment.adapter.setItems(fragment.homeData.getItems());
        fragment.adapter.notifyDataSetChanged();
        fragment.globalSaleLoading = false;
    }
}
