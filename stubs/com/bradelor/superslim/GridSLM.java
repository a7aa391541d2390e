// Stand-in for SuperSLiM, the sectioned list/grid layout manager (com.bradelor.superslim). Here the
// sections are laid out as one vertical list: headers and items each take a row.
package com.bradelor.superslim;

import android.view.ViewGroup;

/** The grid section layout; its sections are shown as a plain list (see LayoutManager). */
public class GridSLM {

    public static class LayoutParams extends LayoutManager.LayoutParams {
        public int numColumns = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                numColumns = ((LayoutParams) source).numColumns;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return new LayoutParams(source);
        }

        /** from() under the name some callers use. */
        public static LayoutParams m(ViewGroup.LayoutParams source) {
            return from(source);
        }

        /** from() under the name some callers use. */
        public static LayoutParams a(ViewGroup.LayoutParams source) {
            return from(source);
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }
    }
}
