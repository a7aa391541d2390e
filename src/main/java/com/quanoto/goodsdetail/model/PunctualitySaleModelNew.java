package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * Answer of the timed-sale reminder request with an operating type: the reminder's new state,
 * which the bottom bar copies into its {@link TimingSaleSubscribeView}.
 */
public class PunctualitySaleModelNew implements Serializable {
    private static final long serialVersionUID = 7704519826463305718L;

    /** 11: reminder set; 10: reminder cancelled. */
    public int type;
    /** Text of the reminder button in its new state. */
    public String title;
}
