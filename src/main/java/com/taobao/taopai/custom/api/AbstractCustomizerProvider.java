package com.taobao.taopai.custom.api;

/**
 * A business's set of customizers: made on load, dropped on release, handed out by feature code
 * (0 capture, 2 video tools, 3 image hub, 4 video hub, 5 image tools).
 */
public abstract class AbstractCustomizerProvider {

    public abstract String getBizName();

    public abstract void onLoaded();

    public abstract void onRelease();

    public abstract TaopaiCustomizer onGetCustomizer(int featureCode);
}
