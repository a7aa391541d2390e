/*
 * Makes a finite list look endless in a ViewPager. Subclasses supply the real count and create or
 * destroy real items, and the final instantiateItem and destroyItem map each virtual index through
 * toRealPosition before delegating. The inherited notifyDataSetChanged throws, so refreshes must
 * go through superNotifyDataSetChanged.
 */
package com.bradelor.shape;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

// Exposes 400 virtual pages; virtual position 200 maps to real position 0
public abstract class LoopPagerAdapter extends PagerAdapter {
    public int toRealPosition(int position) {
        final int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        // With 3 real items, virtual 199 gives -1 % 3 = -1, which is shifted to 2; virtual 204
        // gives 1.
        int realPosition = (position - 200) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    public int toVirtualPosition(int position){
        final int realCount = getRealCount();
        if(realCount <= 0){
            return position;
        }
        // Inverse of toRealPosition for real indexes below realCount: real 1 of 3 gives 201, which
        // maps back to 1.
        return position % realCount + 200;
    }


    public abstract int getRealCount();

    public abstract Object instantiateRealItem(ViewGroup container, int position);

    public abstract void destroyRealItem(ViewGroup container, int position, Object object);

    @Override
    public final void notifyDataSetChanged() {
        throw new RuntimeException("must use NLoopViewPager notifyDataSetChanged");
    }

    public final void superNotifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 400;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return instantiateRealItem(container, toRealPosition(position));
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyRealItem(container, toRealPosition(position), object);
    }
}
