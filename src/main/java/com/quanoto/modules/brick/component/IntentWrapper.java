/*
 * An Intent copy whose primitive extra getters read through IntentExtras instead of the framework
 * implementations. Other getters, such as getStringExtra, are inherited unchanged.
 */
package com.quanoto.modules.brick.component;

import android.content.Intent;

import app.log2.IntentExtras;

/**
 * 封装了IntentExtras的Intent
 */
final class IntentWrapper extends Intent {

    public IntentWrapper(Intent o) {
        super(o);
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        // Each override passes this wrapper, the name and the caller's default straight through,
        // so only the lookup is replaced and the signatures stay the same.
        return IntentExtras.getBooleanExtra(this, name, defaultValue);
    }

    @Override
    public byte getByteExtra(String name, byte defaultValue) {
        return IntentExtras.getByteExtra(this, name, defaultValue);
    }

    @Override
    public short getShortExtra(String name, short defaultValue) {
        return IntentExtras.getShortExtra(this, name, defaultValue);
    }

    @Override
    public char getCharExtra(String name, char defaultValue) {
        return IntentExtras.getCharExtra(this, name, defaultValue);
    }

    @Override
    public int getIntExtra(String name, int defaultValue) {
        return IntentExtras.getIntExtra(this, name, defaultValue);
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        return IntentExtras.getLongExtra(this, name, defaultValue);
    }

    @Override
    public float getFloatExtra(String name, float defaultValue) {
        return IntentExtras.getFloatExtra(this, name, defaultValue);
    }

    @Override
    public double getDoubleExtra(String name, double defaultValue) {
        return IntentExtras.getDoubleExtra(this, name, defaultValue);
    }

}
