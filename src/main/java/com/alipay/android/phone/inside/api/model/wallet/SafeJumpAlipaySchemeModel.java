/*
 * Request model for the SAFE_JUMP_ALIPAY_SCHEME action. It holds a scheme string to open and a
 * minimum version code, and getOperaion returns an operation that parses the reply's params into a
 * SafeJumpAlipaySchemeCode.
 */
package com.alipay.android.phone.inside.api.model.wallet;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.wallet.SafeJumpAlipaySchemeCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SafeJumpAlipaySchemeModel extends BaseModel<SafeJumpAlipaySchemeCode> {
    private String alipayScheme;
    /**
     * A primitive int, so it defaults to 0 when never set, unlike alipayScheme, which defaults to
     * null. The setter applies no range check.
     */
    private int minVersionCode;

    static {
        ReportUtil.addClassCallTime(603599679);
    }

    public String getAlipayScheme() {
        return this.alipayScheme;
    }

    public int getMinVersionCode() {
        return this.minVersionCode;
    }

    public IBizOperation<SafeJumpAlipaySchemeCode> getOperaion() {
        return new IBizOperation<SafeJumpAlipaySchemeCode>() {
            public ActionEnum getAction() {
                return ActionEnum.SAFE_JUMP_ALIPAY_SCHEME;
            }

            // Parses params; the result string is not read.
            public SafeJumpAlipaySchemeCode parseResultCode(String result, String params) {
                return SafeJumpAlipaySchemeCode.parse(params);
            }
        };
    }

    public void setAlipayScheme(String alipayScheme) {
        this.alipayScheme = alipayScheme;
    }

    public void setMinVersionCode(int i) {
        this.minVersionCode = i;
    }
}
