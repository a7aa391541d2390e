// Stand-in for the Taopai material SDK's parameters of the material_list request.
package com.taobao.taopai.material.request.materiallist;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MaterialListParams extends BaseMaterialParams {
}
