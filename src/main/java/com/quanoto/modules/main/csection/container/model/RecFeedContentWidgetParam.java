/*
 * Serializable settings for one feed list widget: the load-more threshold, background color, feed
 * type and source fields, plus the nested-scroll callback, parent list and manager the widget
 * links to.
 */
package com.quanoto.modules.main.csection.container.model;

import com.quanoto.modules.main.csection.container.nested.NestedScrollCallback;
import com.taobao.nestedscroll.recyclerview.ParentRecyclerView;

import app.garrarex.PelriToManager;

import java.io.Serializable;
import java.util.ArrayList;

public class RecFeedContentWidgetParam implements Serializable {
    private static final long serialVersionUID = 3238111103746287797L;
    public int realTimeRecommendGap = 10;
    //距离列表末尾的条目数不大于此值时加载更多
    public int loadMoreCount = 1;
    /**
     * A value of 0 makes the widget use its own default background color.
     */
    public int backgroundColor;
    public long goodsId;
    public String callSource;
    public int feedType;
    public ArrayList<String> goodsIdList;
    public NestedScrollCallback recommendCallback;
    public ParentRecyclerView parentRecycleView;
    public PelriToManager pelriToManager;
}
