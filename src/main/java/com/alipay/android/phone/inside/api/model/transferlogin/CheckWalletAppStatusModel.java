/*
 * Asks for the wallet app's status in a given scene. The scene goes into the request, while ext is
 * passed to the operator as a separate argument beside the pay info, outside the request object.
 * The reply's result code and message become a CheckWalletAppStatusCode.
 */
package com.alipay.android.phone.inside.api.model.transferlogin;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.transferlogin.CheckWalletAppStatusCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CheckWalletAppStatusModel extends BaseModel<CheckWalletAppStatusCode> {

    private String ext;
    private String scene;

    static {
        // Runs once when the class loads, reporting it to ReportUtil with a fixed id.
        ReportUtil.addClassCallTime(68675440);
    }

    @Override
    public IBizOperation<CheckWalletAppStatusCode> getOperaion() {
        return new BizOperation<CheckWalletAppStatusCode>() {

            @Override
            protected void checkModel() {

            }

            @Override
            protected CheckWalletAppStatusCode invokeTarget() {
                // Argument order matters: pay info, then the raw ext string, then the request
                // built from the scene. The operator must return an
                // InsideCheckWalletStatusResponse, or the cast fails.
                InsideCheckWalletStatusResponse response = (InsideCheckWalletStatusResponse) operator
                    .execute(getPayInfo(), getExt(), new InsideCheckWalletStatusRequest(
                        getScene()));
                return new CheckWalletAppStatusCode(response.getResultCode(), response.getMsg());
            }
        };
    }

    public String getExt() {
        return ext;
    }

    public String getScene() {
        return scene;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
