// Stand-in for the Alipay inside SDK's bundle-model contract (the SDK is not served): a model that
// hands itself over as a Bundle.
package com.alipay.android.phone.inside.api.utils;

import android.os.Bundle;

public interface IBundleModel {
    Bundle toBundle();
}
