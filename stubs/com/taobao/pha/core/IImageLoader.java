// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the image loader the host hands to the container (the container's renderer uses it).
package com.taobao.pha.core;

public interface IImageLoader {
}
