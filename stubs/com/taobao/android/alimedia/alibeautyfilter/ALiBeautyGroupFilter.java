// Stand-in for the media SDK's skin beautifier filter group (an image-processing engine): it keeps the
// beautifier parameters it is given and draws nothing (a pass-through filter).
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

public class ALiBeautyGroupFilter extends CaptureBaseFilter {

    private float[] beautyData;

    public ALiBeautyGroupFilter(Context context) {
    }

    public void updateBeautyData(float[] beautyData) {
        this.beautyData = beautyData;
    }
}
