package com.quanoto.modules.order.model.logistics;

import com.quanoto.modules.brick.adapter.model.BaseItem;

import java.io.Serializable;

public class TitleModel implements BaseItem, Serializable {
    private static final long serialVersionUID = -6110596220709905688L;

    public String title;
}
