/*
 * Common marker type for the home-page entries; extending Serializable makes each implementing
 * entry serializable.
 */
package com.quanoto.meta.home;

import java.io.Serializable;

public interface HomeItem extends Serializable {
}
