/*
 * Customizer provider with no behavior: the business name and every requested customizer come back
 * as null, and the load and release hooks do nothing.
 */
package com.taobao.taopai.custom.imp.issuedCustom;

import com.taobao.taopai.custom.api.AbstractCustomizerProvider;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

public class IssuedCustomProvider extends AbstractCustomizerProvider {


    @Override
    public String getBizName() {
        return null;
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public TaopaiCustomizer onGetCustomizer(int extrasCode) {
        return null;
    }

}
