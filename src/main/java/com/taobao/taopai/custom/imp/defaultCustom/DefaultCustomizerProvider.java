/*
 * Hands out the built-in customizers by request code and reports its business name as "default".
 * onLoaded creates one media capture customizer, one video editor customizer and one image editor
 * customizer. onGetCustomizer returns the matching instance, and onRelease drops all three.
 */
package com.taobao.taopai.custom.imp.defaultCustom;

import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.DefaultImageEditorCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.DefaultMediaCapCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.DefaultVideoEditorCustomizer;

/**
 * Default Implementation Of Customizer Provider
 *
 * which provide drabelor default customizers
 */
public class DefaultCustomizerProvider extends AbstractCustomizerProvider {

    private DefaultMediaCapCustomizer mDefaultMediaCapCustomizer;
    private DefaultVideoEditorCustomizer mDefaultVideoEditorCustomizer;
    private DefaultImageEditorCustomizer mDefaultImageEditorCustomizer;

    @Override
    public TaopaiCustomizer onGetCustomizer(int requestCode) {
        // Code 0 gives the media capture customizer, 3 the image editor and 4 the video editor.
        // Any other code gets null. All three codes also get null before onLoaded and after
        // onRelease.
        switch (requestCode) {
            case 3: {
                return mDefaultImageEditorCustomizer;
            }
            case 4: {
                return mDefaultVideoEditorCustomizer;
            }
            case 0: {
                return mDefaultMediaCapCustomizer;
            }
        }
        return null;
    }

    @Override
    public void onLoaded() {
        // Each customizer is created once here, and the same instance is returned on every request
        // until onRelease.
        mDefaultMediaCapCustomizer = new DefaultMediaCapCustomizer();
        mDefaultVideoEditorCustomizer = new DefaultVideoEditorCustomizer();
        mDefaultImageEditorCustomizer = new DefaultImageEditorCustomizer();
    }

    @Override
    public void onRelease() {
        mDefaultMediaCapCustomizer = null;
        mDefaultVideoEditorCustomizer = null;
        mDefaultImageEditorCustomizer = null;
    }

    @Override
    public String getBizName() {
        return "default";
    }
}
