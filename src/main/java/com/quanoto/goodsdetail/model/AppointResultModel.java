package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * Answer of an appointment: the title and remark that the page shows.
 */
public class AppointResultModel implements Serializable {
    private static final long serialVersionUID = -5386627810945720329L;

    public String title;
    public String remark;
}
