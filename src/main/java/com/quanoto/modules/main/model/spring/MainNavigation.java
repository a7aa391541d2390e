/*
 * Serializable wrapper one level above MainBottomNavBar, exposing the bottom navigation bar
 * through a plain getter and setter.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class MainNavigation implements Serializable {

    private static final long serialVersionUID = 2849676466816594856L;
    private MainBottomNavBar bottomNavBar;

    public MainBottomNavBar getBottomNavBar() {
        return bottomNavBar;
    }

    public void setBottomNavBar(MainBottomNavBar bottomNavBar) {
        this.bottomNavBar = bottomNavBar;
    }
}
