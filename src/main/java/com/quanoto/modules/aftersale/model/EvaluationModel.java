/*
 * Serializable holder pairing a list of evaluation entries with one refund order item, kept as
 * public fields with no behavior.
 */
package com.quanoto.modules.aftersale.model;

import com.quanoto.modules.qiyu.model.EvaluationInfo;

import java.io.Serializable;
import java.util.List;

public class EvaluationModel implements Serializable {
    private static final long serialVersionUID = -2247570450053153514L;
    public List<EvaluationInfo> commentList;
    public RefundOrderItem refundOrderItem;
}
