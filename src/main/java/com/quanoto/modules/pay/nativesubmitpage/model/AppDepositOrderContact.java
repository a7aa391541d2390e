package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * Contact of a deposit (预售) goods row; carried as the server sends it.
 */
public class AppDepositOrderContact implements Serializable {
    private static final long serialVersionUID = 1L;
}
