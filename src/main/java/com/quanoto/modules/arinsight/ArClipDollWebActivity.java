/*
 * Doll activity variant with no added behavior; onCreate only calls through to ArClipDollActivity.
 */
package com.quanoto.modules.arinsight;

import android.os.Bundle;

public class ArClipDollWebActivity extends ArClipDollActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
