/*
 * Serializable holder for one int switch with a plain getter and setter; no check or default
 * beyond Java's zero is applied here.
 */
package com.quanoto.modules.cart.utils.cartswitch;

import java.io.Serializable;

public class CartMagicCubeRequestConfig implements Serializable
{
    public int getMagicCubeSwitch()
    {
        return magicCubeSwitch;
    }

    public void setMagicCubeSwitch( int magicCubeSwitch )
    {
        this.magicCubeSwitch = magicCubeSwitch;
    }

    private int magicCubeSwitch;
    private static final long serialVersionUID = 3975198672564164409L;
}
