/*
 * Response holder for the hot-city list that turns its location entries into a single page of view
 * data. getCityPage wraps each VideoLocationVo in a KLViewDataSimple carrying its id, hot-column
 * title, row layout, the entry itself and its scm info.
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
 * 查询热门城市列表
 */
public class RespLocationCityList implements Serializable {

    private static final long serialVersionUID = 8469569982212320119L;
    public List<VideoLocationVo> list;

    static {
        ReportUtil.addClassCallTime(-290415378);
    }

    public PageResult getCityPage() {
        PageResult cityPage = new PageResult();
        // The whole list arrives at once, so the page never reports more to load.
        cityPage.setHasMore(false);
        // With a null list the page is returned without any data list set, not with an empty one.
        if (list != null) {
            final int size = list.size();
            final List<KLViewData> dataList = new ArrayList<>(size);
            cityPage.setDataList(dataList);
            for (int i = 0; i < size; i++) {
                final VideoLocationVo locationCity = list.get(i);
                final KLViewData klViewData = new KLViewDataSimple();

                // The numeric city id is turned into the string item id.
                klViewData.setMId(String.valueOf(locationCity.getId()));
                klViewData.setTitle(locationCity.getHotColumnShow());
                // 热门城市条目的布局资源 id
                klViewData.setViewType(R.layout.ado);
                klViewData.setTarget(locationCity);
                // Positions are 1-based: the first city gets 1 and the fifth gets 5.
                klViewData.setPosition(i + 1);
                klViewData.setScm(locationCity.getScmInfo());
                dataList.add(klViewData);
            }
        }
        return cityPage;
    }
}
