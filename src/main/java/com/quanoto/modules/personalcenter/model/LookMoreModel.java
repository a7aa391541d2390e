package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.brick.adapter.model.AdapterModel;

import java.io.Serializable;

/**
 * 查看更多
 */
public class LookMoreModel implements AdapterModel, Serializable {

    /**
     * Keep this fixed so stored instances still deserialize.
     */
    private static final long serialVersionUID = 7249481598590408165L;

}
