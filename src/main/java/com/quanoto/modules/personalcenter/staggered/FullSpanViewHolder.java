package com.quanoto.modules.personalcenter.staggered;

/**
 * Marks a view holder whose row spans every column of the staggered personal-centre list;
 * PCStaggeredMultiTypeAdapter sets full span on the layout params of holders that implement it.
 */
public interface FullSpanViewHolder {
}
