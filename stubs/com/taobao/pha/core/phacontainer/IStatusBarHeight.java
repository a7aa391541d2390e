// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: a container that knows the height of the status bar above it.
package com.taobao.pha.core.phacontainer;

public interface IStatusBarHeight {

    int getStatusBarHeight();
}
