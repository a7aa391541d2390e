package com.quanoto.base.ui.backtop;

/**
 * A page that can scroll its content back to the top, when its tab is tapped again or a
 * back-to-top button is pressed.
 */
public interface BackTopable {

    void onBackTop();
}
