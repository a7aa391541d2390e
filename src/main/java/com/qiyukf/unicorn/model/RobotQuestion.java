/*
 * Serializable holder for one robot question, with its id, question and answer text, and an answer
 * flag.
 */
package com.qiyukf.unicorn.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RobotQuestion implements Serializable {

    public long id;
    public String question;
    public String answer;
    public int answer_flag;

    static {
        ReportUtil.addClassCallTime(-208170815);
    }
}
