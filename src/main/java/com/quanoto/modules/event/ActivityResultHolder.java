/*
 * Mutable holder for the request code, result code and Intent of an activity result.
 */
package com.quanoto.modules.event;

import android.content.Intent;

public class ActivityResultHolder{
    public int requestCode;
    public int resultCode;
    public Intent data;
}
