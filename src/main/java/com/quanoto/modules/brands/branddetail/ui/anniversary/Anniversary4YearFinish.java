/*
 * Carries a single gold coin count in one public long field.
 */
package com.quanoto.modules.brands.branddetail.ui.anniversary;

import com.quanoto.annotation.NotProguard;

public class Anniversary4YearFinish implements NotProguard {
    public long goldCoin;
}
