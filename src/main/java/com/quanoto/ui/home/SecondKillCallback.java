/*
 * Receives the result of the request sent by HomeFragment.refreshSecondKill. On success the
 * response is parsed into the fragment's shared HomePageData; on error the second-kill section is
 * removed from it. Both paths push the list back into the adapter and clear secondKillLoading.
 */
package com.quanoto.ui.home;

import com.quanoto.common.network.ApiClient;
import com.quanoto.meta.home.HomePageData;
import com.quanoto.meta.home.HomeSecondKillItem;

class SecondKillCallback implements ApiClient.ApiCallback {

    private final HomeFragment fragment;

    SecondKillCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int responseCode, String responseMessage) {
        HomePageData.removeItemByClass(fragment.homeData.getItems(), HomeSecondKillItem.class);

        fragment.adapter.setItems(fragment.homeData.getItems());
        fragment.adapter.notifyDataSetChanged();
        fragment.secondKillLoading = false;
    }

    @Override
    public void onSuccess(org.json.JSONObject response) {
        HomePageData.parseSecondKill(response, fragment.homeData);

        fragment.adapter.setItems(fragment.homeData.getItems());
        fragment.adapter.notifyDataSetChanged();
        // Clearing the flag lets a later countdown tick refetch the section once its end time
        // passes again.
        fragment.secondKillLoading = false;
    }
}
