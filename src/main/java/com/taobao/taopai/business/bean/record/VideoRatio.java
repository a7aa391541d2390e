/*
 * Matches a video size to the nearest of four fixed aspect ratios, each keyed by a scope value of
 * 1, 2, 4 or 8. getMatchScope walks the scopes from getVideoRatioArray, looks up each width and
 * height pair through getRatioNum, and keeps the closest one. getRealScope maps a separate type
 * number onto the same scope values.
 */
package com.taobao.taopai.business.bean.record;

public class VideoRatio {
    public static int[] VIDEO_RATIO_9_16_NUM = new int[]{9, 16};
    public static int[] VIDEO_RATIO_1_1_NUM = new int[]{1, 1};
    public static int[] VIDEO_RATIO_16_9_NUM = new int[]{16, 9};
    public static int[] VIDEO_RATIO_3_4_NUM = new int[]{3, 4};
    /**
     * Returns the scope whose width/height ratio is closest to the video's. Sizes that are zero or
     * negative return 0. Ties keep the earlier scope because the comparison is strict. Example:
     * 1080x1920 gives 0.5625, which equals 9/16 exactly, so scope 1 is returned.
     */
    public static int getMatchScope(int videoWidth,int videoHeight){
        if(videoWidth<=0||videoHeight<=0) return 0;

        float videoRatio = videoWidth*1.0f/videoHeight*1.0f;
        int[] videoScopes = getVideoRatioArray();
        float minRatioRange = Float.MAX_VALUE;
        int minRatioScope = 1;
        for(int i=0;i<videoScopes.length;i++){
            int scope = videoScopes[i];
            int[] videoRatios = getRatioNum(scope);
            float currentRatio = videoRatios[0]*1.0f/videoRatios[1]*1.0f;
            float currentRatioRange = currentRatio-videoRatio;
            if(minRatioRange>Math.abs(currentRatioRange)){
                minRatioRange = Math.abs(currentRatioRange);
                minRatioScope = scope;
            }
        }
        return minRatioScope;
    }

    public static int[] getVideoRatioArray() {
        return new int[]{1,2,4,8};
    }
    public static int[] getRatioNum(int ratioscope){
        switch (ratioscope) {
            case 1:
                return VIDEO_RATIO_9_16_NUM;
            case 2:
                return VIDEO_RATIO_1_1_NUM;
            case 4:
                return VIDEO_RATIO_16_9_NUM;
            case 8:
                return VIDEO_RATIO_3_4_NUM;
            // Any scope other than 1, 2, 4 or 8 returns null, so callers must check the result
            // before indexing it.
            default:
                return null;
        }
    }
    /**
     * Types 1, 2 and 3 map to scopes 2, 4 and 8. Any other type, including 0 and negatives, falls
     * back to scope 1 (9:16).
     */
    public static int getRealScope(int type){
        switch (type){
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 8;
            default:
                return 1;
        }

    }
}
