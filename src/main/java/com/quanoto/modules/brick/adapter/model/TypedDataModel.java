package com.quanoto.modules.brick.adapter.model;

import app.ui.corner.ListItem;

/**
 * A list row that carries one data object of type T in its public field t; the row's class tells
 * the adapter which holder shows it. setT returns the row, so it can be built in one expression.
 */
public class TypedDataModel<T> implements ListItem {

    private static final long serialVersionUID = 1L;

    public T t;

    public TypedDataModel<T> setT(T t) {
        this.t = t;
        return this;
    }

    public T getT() {
        return t;
    }
}
