/*
 * Copies an Intent and sends every primitive extra getter through IntentExtras, passing the copy
 * itself. The preload processors wrap the incoming intent this way before GoodsDetailUtils reads
 * the goods parameters from it. Getters that are not overridden here, such as string and
 * serializable extras, keep the default Intent behavior.
 */
package com.quanoto.goodsdetail.preload;

import android.content.Intent;

import app.log2.IntentExtras;

final class DetailIntentWrapper extends Intent {
    public DetailIntentWrapper(Intent in) {
        // The copy constructor means the overrides apply to this wrapper only; the caller's intent
        // object is left as it was.
        super(in);
    }

    /**
     * Each override passes this wrapper rather than the source intent, so the helper reads the
     * extras that were copied in the constructor.
     */
    @Override
    public boolean getBooleanExtra(String name, boolean defValue) {
        return IntentExtras.getBooleanExtra(this, name, defValue);
    }

    @Override
    public byte getByteExtra(String name, byte defValue) {
        return IntentExtras.getByteExtra(this, name, defValue);
    }

    @Override
    public char getCharExtra(String name, char defValue) {
        return IntentExtras.getCharExtra(this, name, defValue);
    }

    @Override
    public double getDoubleExtra(String name, double defValue) {
        return IntentExtras.getDoubleExtra(this, name, defValue);
    }

    @Override
    public float getFloatExtra(String name, float defValue) {
        return IntentExtras.getFloatExtra(this, name, defValue);
    }

    @Override
    public int getIntExtra(String name, int defValue) {
        return IntentExtras.getIntExtra(this, name, defValue);
    }

    @Override
    public long getLongExtra(String name, long defValue) {
        return IntentExtras.getLongExtra(this, name, defValue);
    }

    @Override
    public short getShortExtra(String name, short defValue) {
        return IntentExtras.getShortExtra(this, name, defValue);
    }
}
