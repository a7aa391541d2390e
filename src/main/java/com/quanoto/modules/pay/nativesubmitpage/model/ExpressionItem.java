package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * One expression entry of the create-order popup; carried as the server sends it.
 */
public class ExpressionItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
