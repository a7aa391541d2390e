package com.quanoto.modules.order.model;

import com.quanoto.modules.brick.adapter.model.AdapterItem;

import java.io.Serializable;

/**
 * Adapter row holding a banner image, its link and a title.
 */
public class CertifiedView implements AdapterItem, Serializable{
    private static final long serialVersionUID = 6522058058863063797L;
    public String banner;
    public String link;
    public String title;
}
