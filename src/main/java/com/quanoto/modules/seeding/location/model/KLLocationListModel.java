/*
 * Builds the rows of the location picker. A page load posts the hot-city request to the community
 * host, and its answer gets fixedRows (the clear-location row, the GPS row and the stored location
 * history) put in front of the returned cities before the page goes to the list base class. A
 * search with a keyword posts a separate request whose cities replace the list as a refresh,
 * without the fixed rows. An empty keyword goes back to the full list through onRefresh. Both
 * requests parse their JSON with fastjson, and a failure of either reaches onPageFailed with its
 * load type.
 */
package com.quanoto.modules.seeding.location.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.location.data.RespLocationCityList;
import com.quanoto.modules.seeding.location.data.RespLocationSearch;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.modules.seeding.videomusic.basic.PageResult;
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSelect;
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSimple;
import com.quanoto.modules.seeding.videomusic.model.SearchPresenter;
import com.quanoto.modules.seeding.videomusic.model.VideoListModel;

import app.shared.modules.seeding.history.store.LocationHistoryStore;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The location list ("int_http" 8196): first the row that drops the location, then the GPS row,
 * the locations picked before and the hot cities from the community host; a keyword shows the
 * cities that match it instead. Both paths are chosen names in the pattern of the community's
 * video paths.
 */
public class KLLocationListModel extends VideoListModel implements SearchPresenter {
    public static final String PATH_HOT = "/api/video/location/hot";
    public static final String PATH_SEARCH = "/api/video/location/search";

    public KLLocationListModel(Bundle bundle) {
        super(bundle);
    }

    /**
     * loadType is captured by the callback and passed unchanged to onPageLoaded or onPageFailed.
     */
    @Override
    protected void request(int page, final int loadType) {
        RequestBuilder<RespLocationCityList> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getCommunityHost()).setPath(PATH_HOT).setParams(new HashMap<String, Object>());
        builder.setParser(new JsonResponseParser<RespLocationCityList>() {
            @Override
            public RespLocationCityList onSimpleParse(String json) {
                // Blank text parses to null, which onSuccess2 turns into an empty page.
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, RespLocationCityList.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<RespLocationCityList>() {
            @Override
            public void onSuccess2(RespLocationCityList response) {
                // The fixed rows go first. With two stored locations the list reads none, GPS,
                // history 1, history 2 and then the cities, so the first city sits at index 4.
                PageResult result = response == null ? new PageResult() : response.getCityPage();
                List<BaseItem> items = new ArrayList<>(fixedRows());
                items.addAll(result.items);
                // setDataList puts the combined list on the page, so the fixed rows are delivered
                // in the same page as the cities.
                result.setDataList(items);
                onPageLoaded(loadType, result);
            }

            @Override
            public void onError(int code, String message, Object extra) {
                onPageFailed(loadType);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /** The row that drops the location, the GPS row and the locations picked before. */
    List<BaseItem> fixedRows() {
        // The rows are built anew on each call, so the history shown is whatever the store holds
        // when the answer arrives.
        List<BaseItem> rows = new ArrayList<>();
        KLViewDataSimple none = new KLViewDataSimple();
        none.setTitle(StringUtils.getString(R.string.seeding_location_none));
        none.setViewType(R.layout.seeding_location_search_item);
        rows.add(none);
        KLViewDataSimple gps = new KLViewDataSimple();
        gps.setTitle(StringUtils.getString(R.string.location));
        gps.setSummary(StringUtils.getString(R.string.location_gps));
        gps.setViewType(R.layout.seeding_location_gps_item);
        rows.add(gps);
        List<VideoLocationVo> history = LocationHistoryStore.getHistory();
        for (int i = 0; i < history.size(); i++) {
            KLViewDataSelect row = new KLViewDataSelect();
            row.setTitle(history.get(i).getLocationShow());
            row.setViewType(R.layout.seeding_location_history_item);
            row.setTarget(history.get(i));
            // Positions count from 1 among the history rows only; the none and GPS rows above them
            // are not counted.
            row.setPosition(i + 1);
            rows.add(row);
        }
        return rows;
    }

    /** An empty keyword shows the list again. */
    @Override
    public void search(String keyword) {
        // A null or empty keyword reloads the full list with its fixed rows instead of posting a
        // search.
        if (TextUtils.isEmpty(keyword)) {
            onRefresh();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        RequestBuilder<RespLocationSearch> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getCommunityHost()).setPath(PATH_SEARCH).setParams(params);
        builder.setParser(new JsonResponseParser<RespLocationSearch>() {
            @Override
            public RespLocationSearch onSimpleParse(String json) {
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, RespLocationSearch.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<RespLocationSearch>() {
            @Override
            public void onSuccess2(RespLocationSearch response) {
                // Search results always load as a refresh and carry only the server's cities, so
                // the none, GPS and history rows are gone until the keyword is cleared.
                onPageLoaded(LOAD_REFRESH, response == null ? new PageResult() : response.getCityPage());
            }

            @Override
            public void onError(int code, String message, Object extra) {
                onPageFailed(LOAD_REFRESH);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
