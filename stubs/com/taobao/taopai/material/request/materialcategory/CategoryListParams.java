// Stand-in for the Taopai material SDK's parameters of the material_category request.
package com.taobao.taopai.material.request.materialcategory;

import com.taobao.taopai.material.request.base.BaseMaterialParams;

public class CategoryListParams extends BaseMaterialParams {
}
