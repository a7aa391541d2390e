// Stand-in for the Taopai material SDK's material resource request: asks for the material's detail
// (the detail request) and relays a failure to the listener.
package com.taobao.taopai.material.request.materialres;

import com.taobao.taopai.material.request.materialdetail.IMaterialDetailListener;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailBusiness;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;

public class MaterialResBusiness {

    public void request(MaterialDetailParams params, final IMaterialResListener listener) {
        new MaterialDetailBusiness(params, new IMaterialDetailListener() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorCode, errorMsg);
                }
            }
        }).request();
    }
}
