/*
 * Message object holding a play type, a current play position and a Context, with IdeaData
 * attached separately through setIdeaData.
 */
package com.quanoto.modules.seeding.videodetail.msg;

import android.content.Context;

import com.quanoto.modules.seeding.idea.model.IdeaData;

import java.io.Serializable;

public class VideoPlayMsg implements Serializable {

    private static final long serialVersionUID = -1988239098470323886L;

    public int type;
    public int curPlayPosition;
    public Context context;

    /**
     * Null until setIdeaData is called; the constructor leaves it unset.
     */
    public IdeaData mIdeaData;

    public VideoPlayMsg(Context context, int curPlayPosition, int type) {
        this.context = context;
        this.curPlayPosition = curPlayPosition;
        this.type = type;
    }

    public IdeaData getIdeaData() {
        return mIdeaData;
    }

    public void setIdeaData(IdeaData ideaData) {
        mIdeaData = ideaData;
    }
}
