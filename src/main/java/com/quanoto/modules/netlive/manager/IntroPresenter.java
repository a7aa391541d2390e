package com.quanoto.modules.netlive.manager;

/** The live room's intro request: one at a time. */
public class IntroPresenter {
    /** A request of the intro is under way. */
    public boolean isLoading;
}
