/*
 * Declares an enum with exactly three constants: coupon, category and flip.
 */
package com.quanoto.modules.personalcenter.widget.focus;

public enum SmoothUpType {
    /**
     * Lowercase constant names mean name() and valueOf() use lowercase strings.
     */
    coupon,
    category,
    flip
}
