/*
 * No-op ImageBrick that reports type 0, returns null data, ignores every lifecycle and result
 * call, and hands back a blank View from createView.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

public class EmptyShareActionHandler implements ImageBrick {

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onResult(String url) {

    }

    @Override
    public View createView(View convertView, ViewGroup parent, ImageBrick.ItemConfig itemConfig) {
        return new View(parent.getContext());
    }

    @Override
    public void onOpen(Context context, String curUrl) {

    }

    @Override
    public void onIntent(Intent intent) {

    }

    @Override
    public void onClose(Context context) {

    }

    @Override
    public Object getData() {
        return null;
    }

}
