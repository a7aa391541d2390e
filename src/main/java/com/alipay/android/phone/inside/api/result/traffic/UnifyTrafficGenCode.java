package com.alipay.android.phone.inside.api.result.traffic;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成乘车码结果码
 */
public class UnifyTrafficGenCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(-1695132881);
    }

    public static final UnifyTrafficGenCode SUCCESS        = new UnifyTrafficGenCode(
                                                               "unify_traffic_gen_code_9000",
                                                               "生成乘车码，成功。");
    public static final UnifyTrafficGenCode FAILED         = new UnifyTrafficGenCode(
                                                               "unify_traffic_gen_code_8000",
                                                               "生成乘车码，失败，请重试。");
    public static final UnifyTrafficGenCode PARAMS_ILLEGAL = new UnifyTrafficGenCode(
                                                               "unify_traffic_gen_code_8001",
                                                               "生成乘车码，参数非法，请重试。");

    /**
     * Must stay after the three constants and before the block below, since static initializers
     * run top to bottom. Otherwise nulls get registered or add() hits a null list.
     */
    private static final List<UnifyTrafficGenCode> mCodeList = new ArrayList<UnifyTrafficGenCode>();

    static {
        // List order is the lookup order, so if two codes share a value, parse returns the one
        // registered first.
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
        mCodeList.add(PARAMS_ILLEGAL);
    }

    /**
     * Creates a <code>UnifyTrafficGenCode</code> with the specified parameters.
     * 
     * @param value Usually it is the action code
     */
    public UnifyTrafficGenCode(String value) {
        super(value);
    }

    /**
     * Creates a <code>UnifyTrafficGenCode</code> which combined of action and message.
     * 
     * @param value Usually it is the action code
     * @param message Message of the described result
     */
    public UnifyTrafficGenCode(String value, String message) {
        super(value, message);
    }

    /**
     * Parse an action, and return the corresponding value of enumeration.
     * 
     * @param value Usually it is the action code
     * @return The corresponding value of enumeration
     */
    public static UnifyTrafficGenCode parse(String value) {
        // Matching is on the full string: "unify_traffic_gen_code_9000" gives SUCCESS, while plain
        // "9000" gives null. Null input also yields null.
        for (UnifyTrafficGenCode one : mCodeList) {
            if (TextUtils.equals(value, one.getValue())) {
                return one;
            }
        }
        return null;
    }
}
