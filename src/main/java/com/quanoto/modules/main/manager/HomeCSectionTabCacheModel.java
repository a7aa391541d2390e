/*
 * Serializable snapshot of one home C-section tab, holding its paging position, the first visible
 * row and the loaded SpringModule2 items, so the tab can be restored.
 */
package com.quanoto.modules.main.manager;

import com.quanoto.modules.main.model.spring.SpringModule2;

import java.io.Serializable;
import java.util.List;

/**
 * 首页C区缓存model
 */

public class HomeCSectionTabCacheModel implements Serializable {

    private static final long serialVersionUID = -3285565617252462609L;

    public int pageNo;//页码
    public int offset;//每页多少数据
    public boolean hasMore;//是否能分页加载
    public int firstVisiblePosition;
    public List<SpringModule2> modelList;
}
