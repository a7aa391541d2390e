/*
 * Persists a ConfigInfo as text: save turns it into a string with toString, encodes it with
 * StringCodec and hands it to the subclass's write, and load reverses this with read,
 * StringCodec.decode and ConfigInfo.parse. Subclasses supply isEnabled, read and write. A disabled
 * store writes nothing and load returns null.
 */
package com.valbedor.mobilepayment;

import android.content.Context;

public abstract class AbstractConfigStore
{
    public Context context;

    public AbstractConfigStore(Context context)
    {
        this.context = context;
    }

    public final void save(ConfigInfo config)
    {
        // A null config is ignored, so any earlier stored value stays as it is.
        if (config == null) return;
        String content = config.toString();
        if (isEnabled()) {
            this.write(StringCodec.encode(content));
        }
    }

    public final ConfigInfo load()
    {
        String decodeValue = null;
        // When the store is disabled, decodeValue stays null and load returns null without calling
        // read.
        if (isEnabled()) {
            String encodeValue = this.read();
            decodeValue = StringCodec.decode(encodeValue);

        }
        // ConfigInfo.parse is called only when decoding produced a non-null string.
        if (decodeValue != null) {
            return ConfigInfo.parse(decodeValue);
        }
        return null;

    }

    public abstract boolean isEnabled();

    public abstract void write(String content);

    public abstract String read();
}
