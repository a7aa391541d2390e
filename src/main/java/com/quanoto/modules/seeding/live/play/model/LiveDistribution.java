/*
 * Serializable pair of URL strings. The fields are public, so they can be read and written
 * directly as well as through the getters and setters, and both paths touch the same values.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveDistribution implements Serializable {

    private static final long serialVersionUID = 4898306914318198647L;
    public String beanCountDownUrl;
    public String distributionUrl;

    static {
        ReportUtil.addClassCallTime(310069667);
    }

    public String getBeanCountDownUrl() {
        return beanCountDownUrl;
    }

    public String getDistributionUrl() {
        return distributionUrl;
    }

    public void setBeanCountDownUrl(String beanCountDownUrl) {
        this.beanCountDownUrl = beanCountDownUrl;
    }

    public void setDistributionUrl(String distributionUrl) {
        this.distributionUrl = distributionUrl;
    }
}
