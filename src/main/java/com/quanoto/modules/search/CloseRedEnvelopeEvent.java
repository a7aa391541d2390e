/*
 * Serializable event object that carries one BenefitRemandInfo, handed in at construction and
 * exposed through a public field.
 */
package com.quanoto.modules.search;

import com.quanoto.modules.search.model.BenefitRemandInfo;

import java.io.Serializable;

/**
 * 红包关闭事件
 */
public class CloseRedEnvelopeEvent implements Serializable {

    public BenefitRemandInfo model;

    public CloseRedEnvelopeEvent(BenefitRemandInfo infoModel) {
        model = infoModel;
    }
}
