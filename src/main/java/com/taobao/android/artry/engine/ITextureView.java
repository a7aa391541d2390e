/*
 * Supplies a TextureView built for the given Android Context.
 */
package com.taobao.android.artry.engine;

import android.content.Context;
import android.view.TextureView;

public interface ITextureView {
    TextureView getTextureView(Context context);
}
