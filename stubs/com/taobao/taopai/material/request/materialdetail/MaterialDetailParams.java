// Stand-in for the Taopai material SDK's parameters of the material_detail request.
package com.taobao.taopai.material.request.materialdetail;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MaterialDetailParams extends BaseMaterialParams {
}
