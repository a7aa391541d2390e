/*
 * Serializable event holding a single public spm string, kept by @Keep.
 */
package com.quanoto.modules.pelrito.handler;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DXRefreshEvent implements Serializable {

    public String spm;
}
