package com.quanoto.modules.seeding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.seeding.idea.tag.item.Tag;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackUtils;

/**
 * Opens the community's write-experience page ("写心得"), the Weex page that the route table
 * gives to idea/edit.html; with a tag, the page starts with that tag.
 */
public class CommentNavigator {

    public static final String WRITE_IDEA_URL = "https://m.quanoto.com/idea/edit.html";
    /** The community's hot topics. */
    public static final String HOT_TOPICS_URL = "https://community.shop.example/topic/hot.html";

    public static void open(Context context) {
        Router.with(context).url(WRITE_IDEA_URL).start();
    }

    public static void openWithTag(Context context, Tag tag) {
        Router.with(context).url(WRITE_IDEA_URL).putExtra("tag", tag).start();
    }

    /** Opens the community's hot topics (the answer list's "more"), with its tracking action. */
    public static void navigate(Context context, BaseAction action) {
        Router.with(context).url(HOT_TOPICS_URL).putExtra("com_quanoto_modules_track_skip_action", action).start();
    }

    /**
     * The user's picture in a community title was tapped: the tap is tracked and handed to the
     * picture view inside the title element.
     */
    public static void onPortraitClick(View view, BaseAction action) {
        if (view == null) {
            return;
        }
        TrackUtils.trackAction(view.getContext(), action);
        View portrait = findPortrait(view);
        if (portrait != null) {
            portrait.performClick();
        }
    }

    static View findPortrait(View view) {
        if (view instanceof SeedingPortraitView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPortrait(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
