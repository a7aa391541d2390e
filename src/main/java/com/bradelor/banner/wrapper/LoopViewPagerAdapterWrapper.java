/*
 * Pads the wrapped adapter's items with one extra slot at each end so a pager can appear to wrap
 * around. Displayed positions are shifted by one and mapped back with a modulo. Binding and view
 * types both use the mapped real position, so the two padding slots reuse the wrapped adapter's
 * last and first items.
 */
package com.bradelor.banner.wrapper;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoopViewPagerAdapterWrapper extends BaseViewPagerAdapterWrapper {
    static {
        ReportUtil.addClassCallTime(944136139);
    }

    public LoopViewPagerAdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
        super(wrappedAdapter);
    }

    /**
     * 无限滚动，在首位各加一个
     */

    @Override
    public int getItemCount() {
        // Two extra slots when there are real items: a copy of the last item before the first and
        // a copy of the first after the last.
        int count = wrappedAdapter.getItemCount();
        return count == 0 ? 0 : count + 2;
    }


    @Override
    public int getItemViewType(int position) {
        int realPosition = toRealPosition(position);
        return wrappedAdapter.getItemViewType(realPosition);
    }

    @Override
    public int toOffsetPosition(int realPosition) {
        // Real 0 shows at displayed 1, because displayed 0 holds the copy of the last item.
        return realPosition + 1;
    }

    @Override
    public int toRealPosition(int offsetPosition) {

        int size = getRealItemCount();
        // Avoids a division by zero when the wrapped adapter is empty.
        if (size == 0) return 0;

        //保证取模后的值为[0,size)
        int realPosition = (offsetPosition - 1) % size;
        if (realPosition >= 0) {
            return realPosition;
        } else {
            return size + realPosition;
        }
    }

    /**
     * The wrapped adapter's count, without the two padding slots that getItemCount adds.
     */
    public int getRealItemCount(){
        return wrappedAdapter.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = toRealPosition(position);

        //实现轮播效果 需要在轮播实际数据的首位各加载一个view
        //例如有[a,b,c,d]->[d,a,b,c,d,a]
        wrappedAdapter.onBindViewHolder(holder, realPosition);
    }
}
