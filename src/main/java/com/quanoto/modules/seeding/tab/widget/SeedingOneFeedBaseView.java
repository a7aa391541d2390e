package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.statistics.BaseDotBuilder;

import app.seeding3.SeedingNavigator;

/**
 * Every subclass reports feed type 1 unless it overrides getFeedType.
 */
public abstract  class SeedingOneFeedBaseView extends BaseSeedingFeedCreationView {
    /** The list's dot builder, as the feed holders hand it on; null until a bind gives one. */
    protected BaseDotBuilder mBaseDotBuilder;

    public SeedingOneFeedBaseView(Context context) {
        super(context);
    }

    public SeedingOneFeedBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeedingOneFeedBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getFeedType() {
        return 1;
    }

    @Override
    public void setData(SeedingFeedModel model, JSONObject jsonObject, int position) {
        super.setData(model, jsonObject, position);
        // Default tap opens the detail with mCode. Subclasses that set their own listener after
        // calling super replace this one.
        setOnClickListener(v->{
            SeedingNavigator.openDiscussion(getContext(), mCode, mDiscussion);
        });
    }

    /** Keeps the list's dot builder for the view's clicks, then binds as above. */
    public void setData(SeedingFeedModel model, JSONObject jsonObject, BaseDotBuilder dotBuilder, int position) {
        mBaseDotBuilder = dotBuilder;
        setData(model, jsonObject, position);
    }
}
