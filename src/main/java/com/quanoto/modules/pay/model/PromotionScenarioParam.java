/*
 * Carries one public Long, businessLabel, with no accessors; it stays null until assigned.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 营销活动相关参数
 */
@SuppressWarnings("all")
public class PromotionScenarioParam implements Serializable {

    private static final long serialVersionUID = 559813608666388621L;
    /**
     * 业务标识
     */
    public Long businessLabel;

}
