/*
 * Builds a list of cities from the bundled asset tr_china_cities.json, a JSON object keyed by city
 * code whose values carry "name" and "spell" fields, and orders it by the first pinyin letter. The
 * built list is kept in a shared static field. searchCity filters that stored list, so it returns
 * an empty result until getAllCities has run at least once.
 */
package com.alibaba.triver.basic.city.db;

import android.content.res.Resources;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.city.model.TRCity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRCTDBManager {

    /**
     * Holds the list from the latest getAllCities call; it is null before that first call, and
     * searchCity reads only this field.
     */
    private static List<TRCity> cities;

    static {
        ReportUtil.addClassCallTime(1026837852);
    }

    public static List<TRCity> getAllCities() {
        // the list is rebuilt from the asset on every call
        cities = new ArrayList<>();
        if (cities.isEmpty()) {
            Resources resources = RVProxy.get(RVEnvironmentService.class).getResources(null);
            String json = IOUtils.readAsset(resources, "tr_china_cities.json");
            JSONObject jsonObject = JSON.parseObject(json);

            Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();

            for (Map.Entry<String, Object> entry : entrySet) {
                // Each key is a city code and is passed as the TRCity's last constructor argument.
                String code = entry.getKey().toString();
                JSONObject item = jsonObject.getJSONObject(code);
                String name = item.getString("name");
                String pinyin = item.getString("spell");
                TRCity city = new TRCity(name, "", pinyin, code);
                cities.add(city);
            }

            Collections.sort(cities, new Comparator<TRCity>() {
                @Override
                public final int compare(TRCity a, TRCity b) {
                    // Only the first pinyin character is compared, e.g. 'b' - 's' is negative, so
                    // "beijing" sorts before "shanghai"; Collections.sort is stable, so cities
                    // sharing an initial keep the asset's iteration order.
                    return a.getPinyin().charAt(0) - b.getPinyin().charAt(0);
                }
            });
        }
        return cities;
    }

    public static List<TRCity> searchCity(String keyword) {
        List<TRCity> resultList = new ArrayList<>();
        if (cities != null) {
            for (TRCity city : cities) {
                // The match is a case-sensitive substring test, and an empty keyword matches every
                // city because indexOf("") is 0; the else-if adds a city once even when both name
                // and pinyin match.
                if (city.getName().indexOf(keyword) >= 0) {
                    resultList.add(city);
                }
                else if (city.getPinyin().indexOf(keyword) >= 0) {
                    resultList.add(city);
                }
            }
        }
        return resultList;
    }
}
