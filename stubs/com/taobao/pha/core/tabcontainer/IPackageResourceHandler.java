// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the host's handler of a page's package resources (offline packages). No package is ever
// installed here, so nothing implements it; the page client reads it from the adapter.
package com.taobao.pha.core.tabcontainer;

public interface IPackageResourceHandler {

    /** The content of the named resource of the page's package, null or empty when it has none. */
    String getPackageResource(String resource);
}
