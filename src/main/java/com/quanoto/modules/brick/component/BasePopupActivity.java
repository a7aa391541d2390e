package com.quanoto.modules.brick.component;

public class BasePopupActivity extends BaseActivity {

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

}
