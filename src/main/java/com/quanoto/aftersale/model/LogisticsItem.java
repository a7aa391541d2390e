/*
 * Serializable pair of a keyword and a list of logistics companies, reached only through getters
 * and setters. It is a different type from the nested RefundDetail.LogisticsItem, which holds head
 * and content text instead.
 */
package com.quanoto.aftersale.model;

import com.quanoto.spring.model.refund.LogisticsCompany;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 物流快递
 */

public class LogisticsItem implements Serializable {

    private static final long serialVersionUID = -841811093768574533L;
    /**
     * Null until setCompany is called.
     */
    private List<LogisticsCompany> company;
    private String word;

    /**
     * 获取物流公司
     * @return 物流公司列表
     */
    public List<LogisticsCompany> getCompany() {
        return company;
    }

    /**
     * 获取关键字
     * @return 关键字
     */
    public String getWord() {
        return word;
    }

    /**
     * 设置物流公司
     *
     * @param company 物流公司列表
     */
    public void setCompany(List<LogisticsCompany> company) {
        this.company = company;
    }

    /**
     * 设置关键字
     *
     * @param word 关键字
     */
    public void setWord(String word) {
        this.word = word;
    }
}
