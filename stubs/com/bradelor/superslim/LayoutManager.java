// Stand-in for SuperSLiM, the sectioned list/grid layout manager (com.bradelor.superslim). Here the
// sections are laid out as one vertical list: headers and items each take a row.
package com.bradelor.superslim;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return LayoutParams.from(lp);
    }

    /** Where an item sits in its section. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public boolean isHeader;
        /** How a section header is shown (inline/sticky/... flags); the plain list here shows every header inline. */
        public int headerDisplay;
        /** Adapter position of the first item (the header) of the item's section. */
        public int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                isHeader = ((LayoutParams) source).isHeader;
                firstPosition = ((LayoutParams) source).firstPosition;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return new LayoutParams(source);
        }

        public void setFirstPosition(int position) {
            this.firstPosition = position;
        }

        public int getFirstPosition() {
            return firstPosition;
        }

        /** setFirstPosition under the name some callers use. */
        public void l(int position) {
            setFirstPosition(position);
        }

        /** setFirstPosition under the name some callers use. */
        public void iQ(int position) {
            setFirstPosition(position);
        }
    }
}
