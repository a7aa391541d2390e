// Stand-in for the older security guard SDK's initialise component type
// (com.taobao.wireless.security.sdk.initialize), which the tree's environment detector looks for on
// the SDK's manager; this build has no such SDK, so no manager holds one.
package com.taobao.wireless.security.sdk.initialize;

public interface IInitializeComponent {
}
