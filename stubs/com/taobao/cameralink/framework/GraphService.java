// Stand-in for the camera link graph engine's service key (com.taobao.cameralink.framework): an object a graph's
// nodes may ask for.
package com.taobao.cameralink.framework;

public interface GraphService<T> {
}
