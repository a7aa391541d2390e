// Stand-in for the taopai video editor's video record (com.taobao.taopai.business.flares.video):
// the source video, the edited video and its cut. Times in milliseconds.
package com.taobao.taopai.business.flares.video;

public class VideoCollectInfo {
    public String mType;
    public String mOriginPath;
    public float mOriginDuration;
    public float mOriginStart;
    public String mPath;
    public float mDuration;
    public final VideoCutInfo mCutInfo = new VideoCutInfo();

    public void reset() {
        mType = null;
        mOriginPath = null;
        mOriginDuration = 0;
        mOriginStart = 0;
        mPath = null;
        mDuration = 0;
        mCutInfo.reset();
    }
}
