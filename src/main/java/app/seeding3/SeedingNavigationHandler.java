/*
 * Adapts the TrackReporter interface to SeedingNavigator, so both of its calls open pages.
 */
package app.seeding3;

import android.content.Context;

import com.quanoto.modules.track.BaseAction;

import app.seeding2.TrackReporter;

public class SeedingNavigationHandler implements TrackReporter {
    @Override
    public void track(Context context, boolean isVideo, String id, String rid, int type, BaseAction action) {
        // Opens the comment detail screen with the keyboard flag set to false.
        SeedingNavigator.openCommentListFrom(context, isVideo, id, rid, type, action);
    }

    @Override
    public void trackWithFlag(Context context, String type, String id, String topicId, int discussionNum, boolean noTab, BaseAction action) {
        // Passes no image scale data, so that route gets a null scale object.
        SeedingNavigator.openDiscussionPage(context, type,id,topicId,discussionNum, noTab,null,action);
    }
}
