package com.quanoto.modules.pelrito.context;

/**
 * A screen that holds a DinamicX page context.
 */
public interface DXPageContextProvider {
    DXPageContext getDxPageContext();
}
