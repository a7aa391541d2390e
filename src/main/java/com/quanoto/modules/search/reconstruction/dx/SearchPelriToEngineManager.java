package com.quanoto.modules.search.reconstruction.dx;

import com.taobao.android.dinamicx.DinamicXEngine;

import app.util.AppContextHolder;
import dxengine.PelriToEngineFactory;

/**
 * The DX engine that the search result cards share (business type "search"), made the same way
 * the search pages make theirs, on first use, with the application context.
 */
public final class SearchPelriToEngineManager {

    private static final SearchPelriToEngineManager INSTANCE = new SearchPelriToEngineManager();

    private DinamicXEngine engine;

    private SearchPelriToEngineManager() {
    }

    public static SearchPelriToEngineManager getInstance() {
        return INSTANCE;
    }

    public synchronized DinamicXEngine getEngine() {
        if (engine == null) {
            engine = PelriToEngineFactory.create("search", AppContextHolder.getAppContext());
        }
        return engine;
    }
}
