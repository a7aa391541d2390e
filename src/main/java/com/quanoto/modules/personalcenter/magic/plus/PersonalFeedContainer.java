/*
 * Supplies a feed section to the dynamic container as two views, a title widget then a content
 * widget. Both are built once in the constructor from the given context. When the container
 * reports that rendering is done, only the content widget is bound, and the server extension
 * object is not read.
 */
package com.quanoto.modules.personalcenter.magic.plus;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.ContentRenderer;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.personalcenter.magic.widget.PersonalFeedContentWidget;
import com.quanoto.modules.personalcenter.magic.widget.PersonalFeedTitleWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * decoupling feed to Dynamic Container
 */

public class PersonalFeedContainer implements ContentRenderer {
    public Context context;
    public PersonalFeedTitleWidget titleWidget;
    public PersonalFeedContentWidget contentWidget;

    public PersonalFeedContainer(Context context) {
        this.context = context;
        titleWidget = new PersonalFeedTitleWidget(this.context);
        // The content widget receives feed parameters built from the value 2 and a manager created
        // for this context, plus its own RecFeedManager2 instance.
        contentWidget = new PersonalFeedContentWidget(
                this.context, RecFeedManager2.createFeedContentParam(2, RecFeedManager2.createPelriToManager(this.context)),
                new RecFeedManager2());
    }

    @Override
    public List<View> getContentViews() {
        // Each call returns a new list holding the same two widget instances, title first.
        List<View> views = new ArrayList<>();
        views.add(titleWidget);
        views.add(contentWidget);
        return views;
    }


    @Override
    public void onContentRendered(JSONObject serverExt) {
        contentWidget.bindData();
    }

}
