// Stand-in for a base interface of the Tixel media document model (com.taobao.tixel.dom), the Taobao
// media SDK. Written beside the document classes of the tree that it needs (so not in stubs/);
// its members are those that the implementations in dom/nle/impl provide.
package com.taobao.tixel.dom.v1;

import java.io.File;

/** A colour-filter track: a palette image applied with a weight. */
public interface FilterTrack extends Track {

    String getColorPalettePath();

    void setColorPalettePath(String path);

    float getWeight();

    void setWeight(float weight);

    int getMaterialFormat();

    void setContentDir(File rootDir);

    boolean isEmpty();
}
