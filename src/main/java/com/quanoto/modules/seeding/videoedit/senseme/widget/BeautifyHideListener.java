package com.quanoto.modules.seeding.videoedit.senseme.widget;

/** Told when a bottom panel of the record and edit pages (beauty, sticker, video level) hides itself. */
public interface BeautifyHideListener {

    void onHide();
}
