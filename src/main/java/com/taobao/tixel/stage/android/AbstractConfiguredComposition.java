/*
 * Base for compositions fed by DefaultCompositionClient, which posts each document update to
 * getHandler and then calls onContentChanged there with the snapshot and the mask of changed
 * content.
 */
package com.taobao.tixel.stage.android;

import android.os.Handler;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;

public abstract class AbstractConfiguredComposition implements ConfiguredComposition {

    public abstract Handler getHandler();

    public abstract void onContentChanged(DocumentSnapshot snapshot, @Composition0.Content int chnagedContentMask);
}
