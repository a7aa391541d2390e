package com.taobao.taopai.custom.api;

/**
 * A customizer a provider hands out: it names itself, is initialized when taken in, and tells
 * which feature code it serves (the code the pages ask {@code CustomManager.getCustomizer} for).
 */
public abstract class TaopaiCustomizer {

    public abstract String getName();

    public abstract void onInitialize();

    public abstract int getTargetFeature();
}
