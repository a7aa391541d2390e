package com.quanoto.analysis;

/**
 * A page that names itself to the analytics sessions: hasRouter tells whether it carries a page
 * name of its own, getPageName gives it.
 */
public interface PageInfoProvider {

    boolean hasRouter();

    String getPageName();
}
