// Stand-in for a type of Taobao's Tixel document model (com.taobao.tixel.dom), the media SDK's
// description of a video/drawing document; written from what the tree's implementations use.
package com.taobao.tixel.dom.animation;

/** Maps the elapsed share of an animation (0..1) to its progress (0..1). */
public interface TimingFunction {

    float getInterpolation(float input);
}
