// Stand-in for a base interface of the Tixel media document model (com.taobao.tixel.dom), the Taobao
// media SDK. Written beside the document classes of the tree that it needs (so not in stubs/);
// its members are those that the implementations in dom/nle/impl provide.
package com.taobao.tixel.dom.v1;

/** The version-1 name of a timeline track; the same members as com.taobao.tixel.dom.nle.Track. */
public interface Track extends com.taobao.tixel.dom.nle.Track {
}
