/*
 * Stores face-shape adjustment values as public floats and exposes them through the IAMShapeData
 * getters. init fills the fields with defaults. Two integer-keyed helpers map the same eleven type
 * codes (1, 2, 3, 4, 6, 8, 9, 10, 14, 15, 18) to fields: setAMValueByIndex writes a value into one
 * field, and the static getAMValueByIndex reads it back rounded to one decimal. cheekBones, smile,
 * mouthHeight, noseHeight and isOvalEye have no type code, so they are reached only through their
 * getters or directly.
 */
package com.taobao.android.alimedia.item;

import java.io.Serializable;
import java.math.BigDecimal;

@Deprecated
public class AMShapeData implements IAMShapeData, Serializable {

    public float shavedFace;      //大小脸

    public float thinFace;        //瘦脸
    public float littleFace;

    public float chin;            //下巴

    public float forehead;        //额头

    public float shrinkNose;      //鼻子瘦

    public float cheekBones;      //颧骨

    /**
     * Returns 0 for a null object or for any code outside the eleven handled ones. The float is
     * turned exactly into a BigDecimal and rounded half-up to one decimal. For example, 12.25f,
     * which binary holds exactly, becomes 12.3, and 27f becomes 27.0. The result goes back through
     * floatValue, so it is the nearest float to that decimal.
     */
    public static float getAMValueByIndex(final AMShapeData amShapeData, final int i)
    {
        float shape = 0f;
        if (amShapeData != null)
        {

            if (i == 1)
            {
                shape = amShapeData.shavedFace;
            } else if (i == 2)
            {
                shape = amShapeData.thinFace;

            } else if (i == 3)
            {
                shape = amShapeData.littleFace;

            } else if (i == 4)
            {
                shape = amShapeData.chin;

            } else if (i == 6)
            {
                shape = amShapeData.forehead;

            } else if (i == 18)
            {
                shape = amShapeData.mouth;

            } else if (i == 14)
            {
                shape = amShapeData.shrinkNose;

            } else if (i == 15)
            {
                shape = amShapeData.noseWing;

            } else if (i == 8)
            {
                shape = amShapeData.bigEye;
            } else if (i == 9)
            {
                shape = amShapeData.canthus;
            } else if (i == 10)
            {
                shape = amShapeData.eysSpan;
            }
        }

        return new BigDecimal(shape).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public boolean isOvalEye;  //大眼卵圆
    public float bigEye;      //大眼
    public float canthus;      //眼角
    public float eysSpan;          //眼间距

    public float mouth;

    public float smile;            //微笑

    public float mouthHeight;
    public float noseWing;         //鼻翼

    public float noseHeight;

    /**
     * 初始化默认值
     */
    public void init()
    {

        // Defaults use the same scale as the index helpers: bigEye, cheekBones, shrinkNose, mouth
        // and the three face fields get their own values, smile starts at 0, and the other floats
        // start at 50.
        isOvalEye = true;
        bigEye = 12f;
        cheekBones = 17f;
        forehead = 50f;
        shrinkNose = 13f;
        mouth = 61f;
        smile = 0f;
        chin = 50f;
        shavedFace = 27f;
        thinFace = 23f;
        littleFace = 11f;
        canthus = 50f;
        eysSpan = 50f;
        mouthHeight = 50f;
        noseWing = 50f;
        noseHeight = 50f;
    }

    @Override
    public float getShaveFace()
    {
        return shavedFace;
    }

    @Override
    public float getLittleFace()
    {
        return littleFace;
    }

    @Override
    public float getThinFace()
    {
        return thinFace;
    }

    @Override
    public float getChin()
    {
        return chin;
    }

    @Override
    public float getShrinkNose()
    {
        return shrinkNose;
    }

    /**
     * Always false, whatever shrinkNose holds; no field backs this flag.
     */
    @Override
    public boolean isShrinkNoseTwoWay()
    {
        return false;
    }

    @Override
    public float getCheekBones()
    {
        return cheekBones;
    }

    @Override
    public float getForehead()
    {
        return forehead;
    }

    @Override
    public float getBigEye()
    {
        return bigEye;
    }

    @Override
    public float getMouth()
    {
        return mouth;
    }

    @Override
    public float getSmile()
    {
        return smile;
    }

    @Override
    public float getNoseWing()
    {
        return noseWing;
    }

    @Override
    public float getCanthus()
    {
        return canthus;
    }

    @Override
    public float getEysSpan()
    {
        return eysSpan;
    }

    @Override
    public float getNoseHeight()
    {
        return noseHeight;
    }


    @Override
    public float getMouthHeight()
    {
        return mouthHeight;
    }

    @Override
    public boolean isOvalEye()
    {
        return isOvalEye;
    }

    /**
     * Mirrors getAMValueByIndex code for code, so setting type 8 and then reading index 8 returns
     * bigEye. Unlike the getter, it stores progress unrounded. An unknown type falls to default
     * and changes nothing.
     */
    public void setAMValueByIndex(final float progress, final int type)
    {
        switch (type)
        {
            case 1:
                shavedFace = progress;
                break;

            case 2:
                thinFace = progress;
                break;

            case 3:
                littleFace = progress;
                break;

            case 4:
                chin = progress;
                break;

            case 6:
                forehead = progress;
                break;

            case 18:
                mouth = progress;
                break;
            case 14:
                shrinkNose = progress;
                break;

            case 15:
                noseWing = progress;
                break;

            case 8:
                bigEye = progress;
                break;
            case 9:
                canthus = progress;
                break;
            case 10:
                eysSpan = progress;
                break;
            default:
                break;
        }


    }


}
