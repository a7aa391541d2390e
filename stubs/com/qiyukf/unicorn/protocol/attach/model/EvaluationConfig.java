// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): the evaluation settings of a
// session, kept with an evaluation invitation (EvaluationAttachment).
package com.qiyukf.unicorn.protocol.attach.model;

import java.io.Serializable;

public class EvaluationConfig implements Serializable {
}
