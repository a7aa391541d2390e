package com.quanoto.modules.netlive.event;

/** The goods page hears its goods rows. */
public interface GoodsClickListener extends LiveGoodsActionListener {
}
