/*
 * Declares the contract for an image item: a type code, building a view from a recycled view, a
 * parent and an ItemConfig, hooks that take a context, data string, request id or intent, and
 * access to the item's data. ItemConfig holds a title and the clickable and visible flags.
 */
package com.quanoto.modules.brick.image;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

public interface ImageBrick {

    public int getType();
    public View createView(View view, ViewGroup parent, ItemConfig config);
    public void onOpen(Context context, String data);
    public void onResult(String requestId);
    public void onIntent(Intent intent);
    public void onClose(Context context);
    public Object getData();

    public static class ItemConfig {
        public boolean clickable;
        public boolean visible;
        public String title;

        public ItemConfig(String title, boolean clickable, boolean visible) {
            this.title = title;
            this.clickable = clickable;
            this.visible = visible;
        }

        /**
         * Fields start as false, false and null until set. build copies the current values into a
         * new ItemConfig, so one builder can produce several configs.
         */
        public static class ItemConfigBuilder {
             public boolean clickable;
             public boolean visible;
             public String title;

             public ItemConfig build() {
                 return new ItemConfig(title, clickable, visible);
             }

             public ItemConfigBuilder setClickable(boolean clickable) {
                 this.clickable = clickable;
                 return this;
             }

             public ItemConfigBuilder setVisible(boolean visible) {
                 this.visible = visible;
                 return this;
             }

             public ItemConfigBuilder setTitle(String title) {
                 this.title = title;
                 return this;
             }
        }
    }
}
