// Stand-in for the app config model of the Ariver mini-app engine (com.alibaba.ariver.app.api.model):
// what a mini app's app.json declares, which the engine keeps as the app's data. Only the pages here.
package com.alibaba.ariver.app.api.model;

import java.util.List;

public class AppConfigModel {

    private List<String> pages;

    /** The app's page paths, in declared order. */
    public List<String> getPages() {
        return pages;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }
}
