// Stand-in for the Alipay account SDK's host data provider contract (the SDK is not served): the host
// hands one to AliUserInit.setAppDataProvider; no member of it is called in the tree.
package com.alipay.user.mobile.dataprovider;

public interface AppDataProvider {
}
