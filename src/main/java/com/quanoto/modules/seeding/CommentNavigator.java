package com.quanoto.modules.seeding;

import android.content.Context;

import com.quanoto.core.center.router.Router;
import com.quanoto.modules.seeding.idea.tag.item.Tag;

/**
 * Opens the community's write-experience page ("写心得"), the Weex page that the route table
 * gives to idea/edit.html; with a tag, the page starts with that tag.
 */
public class CommentNavigator {

    public static final String WRITE_IDEA_URL = "https://m.quanoto.com/idea/edit.html";

    public static void open(Context context) {
        Router.with(context).url(WRITE_IDEA_URL).start();
    }

    public static void openWithTag(Context context, Tag tag) {
        Router.with(context).url(WRITE_IDEA_URL).putExtra("tag", tag).start();
    }
}
