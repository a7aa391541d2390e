package com.quanoto.modules.brick.component;

import android.view.View;

/**
 * TitleActivity casts its title layout to this type to show, hide or update the menu popup.
 */
public interface TitleMenu {
    void hideMenuPop();

    void showMenuPop(View view);

    void updateMenu(String str, String str2);
}
