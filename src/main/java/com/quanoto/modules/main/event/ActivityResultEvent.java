package com.quanoto.modules.main.event;

import android.content.Intent;

/**
 * An activity result handed on to the home tabs (HomeFactoryTabFragment passes it to its web view).
 */
public class ActivityResultEvent {

    public int requestCode;
    public int resultCode;
    public Intent data;
}
