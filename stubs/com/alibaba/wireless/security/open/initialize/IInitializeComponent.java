// Stand-in for the security guard SDK's initialise component type
// (com.alibaba.wireless.security.open.initialize), which the tree's environment detector looks for on
// SecurityGuardManager; the manager's stand-in holds none (the SDK is not initialised here).
package com.alibaba.wireless.security.open.initialize;

public interface IInitializeComponent {
}
