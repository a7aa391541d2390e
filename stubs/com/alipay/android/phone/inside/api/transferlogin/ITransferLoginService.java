// Stand-in for the Alipay inside SDK's transfer-login service that the host app may set on
// TransferLoginServiceManager. Nothing implements it here, so no sign-in is handed over.
package com.alipay.android.phone.inside.api.transferlogin;

public interface ITransferLoginService {
}
