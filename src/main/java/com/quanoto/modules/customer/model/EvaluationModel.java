/*
 * Serializable pair of a refund order item and its list of evaluation entries, exposed as public
 * fields.
 */
package com.quanoto.modules.customer.model;

import com.quanoto.modules.qiyu.model.EvaluationInfo;

import java.io.Serializable;
import java.util.List;

public class EvaluationModel implements Serializable {
    private static final long serialVersionUID = -2247570450053153514L;

    public String refundOrderItem;
    public List<EvaluationInfo> commentList;
}
