/*
 * Response holder for city search results. getCityPage converts each VideoLocationVo into a
 * KLViewDataSimple row that uses the search-list title and the search-item layout, keeping the
 * entry itself as the target.
 */
package com.quanoto.modules.seeding.location.data;

import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.modules.seeding.videomusic.basic.KLViewData;
import com.quanoto.modules.seeding.videomusic.data.KLViewDataSimple;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.seeding.videomusic.basic.PageResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询搜索城市列表 >_<
 */

public class RespLocationSearch implements Serializable {

    private static final long serialVersionUID = -2703038950422044667L;
    public List<VideoLocationVo> list;

    static {
        ReportUtil.addClassCallTime(28917549);
    }

    public PageResult getCityPage() {
        PageResult cityPage = new PageResult();
        // Search results are treated as one complete page, so hasMore stays false.
        cityPage.setHasMore(false);
        // A null list yields a page whose data list was never set, rather than an empty list.
        if (list != null) {
            final int size = list.size();
            final List<KLViewData> dataList = new ArrayList<>(size);
            cityPage.setDataList(dataList);
            for (int i = 0; i < size; i++) {
                final VideoLocationVo locationCity = list.get(i);
                final KLViewData klViewData = new KLViewDataSimple();

                // The numeric id becomes the string item id.
                klViewData.setMId(String.valueOf(locationCity.getId()));
                klViewData.setTitle(locationCity.getSearchListShow());
                // 搜索结果条目的布局资源 id
                klViewData.setViewType(R.layout.seeding_location_search_item);
                klViewData.setTarget(locationCity);
                // Position counts from 1, so the third result has position 3.
                klViewData.setPosition(i + 1);
                klViewData.setScm(locationCity.getScmInfo());
                dataList.add(klViewData);
            }
        }
        return cityPage;
    }
}
