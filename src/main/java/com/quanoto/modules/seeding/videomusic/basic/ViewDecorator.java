package com.quanoto.modules.seeding.videomusic.basic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanoto.modules.seeding.videomusic.decortor.RecyclerDecorator;

/**
 * The part of a list page that owns its views beside the list: it is handed the page's root
 * view, gives the view shown when the list is empty, and hears the page's results and title
 * actions.
 */
public class ViewDecorator extends RecyclerDecorator {
    protected View rootView;

    public ViewDecorator(Bundle bundle) {
        super(bundle);
    }

    public void bindView(View view) {
        rootView = view;
        context = view.getContext();
    }

    /** A plain empty view, in the page's context. */
    public View emptyView() {
        return new View(context);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onTitleAction(int action) {
    }
}
