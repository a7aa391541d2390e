package com.quanoto.modules.brick.goods.model;

import java.io.Serializable;

/**
 * Presale ("预售") block of a goods entry. The goods views only test it for null or clear it, so it
 * carries no fields of its own.
 */
public class Foreshow implements Serializable {
    private static final long serialVersionUID = 2315750984452046390L;
}
