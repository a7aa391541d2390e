// Stand-in for the JavaScript callback of the Weex engine under its Apache package name
// (org.apache.weex), the maker's engine build.
package org.apache.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
