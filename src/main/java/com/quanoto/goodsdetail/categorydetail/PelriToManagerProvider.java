package com.quanoto.goodsdetail.categorydetail;

import app.garrarex.PelriToManager;

/**
 * Lets callers reach a PelriToManager without depending on the class that owns it.
 */
public interface PelriToManagerProvider {
    PelriToManager getPelriToManager();
}
