package com.quanoto.modules.seeding.videomusic.basic;

import android.os.Bundle;
import android.view.View;

import com.bradelor.title.TitleLayout;
import com.quanoto.R;

/**
 * A list page's view part for a page that searches: it is handed the page's root view and the
 * page's title bar (rl_track_title, whose search field the subclass listens to).
 */
public class BaseSearchDecorator extends ViewDecorator {

    public BaseSearchDecorator(Bundle bundle) {
        super(bundle);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        onViewCreated(view);
        View title = view.findViewById(R.id.rl_track_title);
        if (title instanceof TitleLayout) {
            onTitleLayoutCreated((TitleLayout) title);
        }
    }

    public void onViewCreated(View view) {
    }

    public void onTitleLayoutCreated(TitleLayout layout) {
    }
}
