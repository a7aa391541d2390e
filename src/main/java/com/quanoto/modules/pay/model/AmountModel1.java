/*
 * Serializable subclass of AmountModel that adds no members of its own.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

public class AmountModel1 extends AmountModel implements Serializable {
}
