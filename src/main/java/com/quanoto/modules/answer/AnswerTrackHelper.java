package com.quanoto.modules.answer;

import android.content.Context;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.ut.UTClickAction;

/**
 * The Q&A pages' UT clicks: a block name, with the goods the page is about as its page id.
 */
public final class AnswerTrackHelper {
    private AnswerTrackHelper() {
    }

    public static void trackClick(Context context, int goodsId, String block) {
        TrackUtils.sendAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block)
                .buildUTPageId(String.valueOf(goodsId))
                .commit());
    }

    /** The question search's UT click on a matching question, with the goods as its page id. */
    public static void trackQuestionSearch(Context context, String goodsId, String block) {
        TrackUtils.sendAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block)
                .buildUTPageId(goodsId)
                .commit());
    }
}
