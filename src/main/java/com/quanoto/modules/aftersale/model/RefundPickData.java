/*
 * Serializable public-field holder for a pickup task: status, cancel reason, expected time, union
 * flag, selectable reasons, task id and token; RefundPickUpUnion fills only expectTime and token.
 */
package com.quanoto.modules.aftersale.model;

import java.io.Serializable;
import java.util.List;

/**
 * 售后上门取货数据
 */

public class RefundPickData implements Serializable {
    private static final long serialVersionUID = 5470395048508895286L;
    /**
     * 上门取货状态
     */
    public int status;
    //取消原因
    public String cancelDesc;
    //期望上门时间
    public String expectTime;
    //是否是商家一体流程
    public int isUnion;
    //原因列表
    public List<RefundPickUpReason> reasonList;
    //任务id
    public int taskId;
    public String token;
}
