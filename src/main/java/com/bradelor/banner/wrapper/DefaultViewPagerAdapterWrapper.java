/*
 * Identity version of the position-mapping wrapper. Item count, view types and binding go straight
 * to the wrapped adapter, and both mappings return their input, so displayed position 3 is real
 * position 3.
 */
package com.bradelor.banner.wrapper;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultViewPagerAdapterWrapper extends BaseViewPagerAdapterWrapper {
    static {
        ReportUtil.addClassCallTime(969406036);
    }

    public DefaultViewPagerAdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
        super(wrappedAdapter);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public int toOffsetPosition(int realPosition) {
        return realPosition;
    }

    @Override
    public int toRealPosition(int offsetPosition) {
        return offsetPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds at the unchanged position, because the mapping is the identity.
        wrappedAdapter.onBindViewHolder(holder, position);
    }
}
