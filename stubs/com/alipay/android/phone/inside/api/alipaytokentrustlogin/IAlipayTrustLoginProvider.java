// Stand-in for the Alipay inside SDK's trust-login provider contract (the SDK and the wallet's dispatcher
// that sets a provider are not served): the host's provider, kept by AlipayTokenTrustLoginProvideManager.
package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

public interface IAlipayTrustLoginProvider {
}
