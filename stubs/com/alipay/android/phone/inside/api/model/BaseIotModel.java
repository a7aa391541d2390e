// Stand-in for the Alipay inside SDK's base of the IoT models (the SDK is not served): a model like any
// other; the tree's IoT models add their own fields.
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

public abstract class BaseIotModel<T extends ResultCode> extends BaseModel<T> {
}
