package com.taobao.android.alimedia.item;

/**
 * Face-shape parameters as the media engine reads them: the members {@link AMShapeData} implements.
 */
public interface IAMShapeData {

    float getShaveFace();

    float getLittleFace();

    float getThinFace();

    float getChin();

    float getShrinkNose();

    boolean isShrinkNoseTwoWay();

    float getCheekBones();

    float getForehead();

    float getBigEye();

    float getMouth();

    float getSmile();

    float getNoseWing();

    float getCanthus();

    float getEysSpan();

    float getNoseHeight();

    float getMouthHeight();

    boolean isOvalEye();
}
