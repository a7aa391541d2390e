/*
 * Wraps a RecyclerView row view with an optional inner AbsViewHolder, a modified-count marker, a
 * downgrade flag and a reusable component data map. rebindComponentDataMap refills that map for
 * each bind, and cloneWithNewItemView moves all of this state onto a new row view.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashMap;
import java.util.Map;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private AbsViewHolder mInnerHolder;
    /**
     * Stays -1 until setModifiedCount is called; this class only stores and returns it.
     */
    private int mModifiedCount = -1;
    private Map<String,Object> dataMap = new HashMap<>();
    private boolean mShouldDowngrade;

    public RecyclerViewHolder(View itemView) {
        this(itemView,null);
    }

    public RecyclerViewHolder cloneWithNewItemView(View newItem) {

        RecyclerViewHolder holder = new RecyclerViewHolder(newItem,mInnerHolder);
        holder.mModifiedCount = mModifiedCount;
        // The map is shared, not copied, so a rebind on either holder changes what both see, and
        // "triggerViewHolder" points at whichever holder rebound last.
        holder.dataMap = dataMap;
        holder.mShouldDowngrade = mShouldDowngrade;
        return holder;
    }

    public Map<String, Object> rebindComponentDataMap(IDMComponent item) {
        // Clearing drops entries other code added since the previous bind; the same map instance
        // is returned every time.
        dataMap.clear();
        dataMap.put("PelriToComponent",item);
        dataMap.put("triggerViewHolder",this);
        return dataMap;
    }

    public RecyclerViewHolder(View itemView, AbsViewHolder absViewHolder) {
        super(itemView);
        this.mInnerHolder = absViewHolder;
    }

    public void setInnerHolder(AbsViewHolder innerHolder) {
        this.mInnerHolder = innerHolder;
    }

    public AbsViewHolder getInnerViewHolder(){
        return this.mInnerHolder;
    }

    public View getRootView() {
        return this.itemView;
    }

    public void setModifiedCount(int modifiedCount){
        this.mModifiedCount = modifiedCount;
    }

    public int getModifiedCount(){
        return mModifiedCount;
    }

    public Map<String,Object> getComponentDataMap() {
        return dataMap;
    }

    public void setDowngradeState(boolean shouldDowngrade) {
        this.mShouldDowngrade = shouldDowngrade;
    }

    public boolean getDowngradeState() {
        return mShouldDowngrade;
    }
}
