// Stand-in for the Taopai material SDK's parameters of the material_file request.
package com.taobao.taopai.material.request.materialfile;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class MaterialFileParams extends BaseMaterialParams {
}
