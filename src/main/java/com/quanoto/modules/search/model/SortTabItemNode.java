/*
 * Holds one entry of a sort and filter tab tree. Each node carries an id, a display name, sort and
 * filter codes and an optional list of child nodes of the same type, so a whole tree is built by
 * nesting. As a BaseItem it reports the sort_tab_item_node layout as its item type and has no item
 * id.
 */
package com.quanoto.modules.search.model;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;

import java.util.List;

public class SortTabItemNode implements BaseItem {
    private static final long serialVersionUID = 3254505278076672460L;

    private int nodeType;
    private int id;
    private String name;
    private boolean multiChoose;
    /**
     * Null until setChildren is called. The getter hands back this same list, not a copy, so
     * changes made through it reach the node.
     */
    private List<SortTabItemNode> children;
    /**
     * Starts at -2 rather than the int default 0, so a node whose sort type was never set can be
     * told apart from one set to 0.
     */
    private int sortType = -2;
    private int filterType;

    private int desc;
    private int needDesc;

    public SortTabItemNode() {
    }

    public boolean isMultiChoose() {
        return multiChoose;
    }

    public void setMultiChoose(boolean multiChoose) {
        this.multiChoose = multiChoose;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setNodeType(int type) {
        this.nodeType = type;
    }

    public int getNodeType() {
        return nodeType;
    }

    public int getDesc() {
        return desc;
    }

    public void setDesc(int desc) {
        this.desc = desc;
    }

    public int getNeedDesc() {
        return needDesc;
    }

    public void setNeedDesc(int needDesc) {
        this.needDesc = needDesc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SortTabItemNode> getChildren() {
        return children;
    }

    public void setChildren(List<SortTabItemNode> children) {
        this.children = children;
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return R.layout.sort_tab_item_node;
    }
}
