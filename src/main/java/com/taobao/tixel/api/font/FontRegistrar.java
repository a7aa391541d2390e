/*
 * Interface for registering a font file path under a family name.
 */
package com.taobao.tixel.api.font;

public interface FontRegistrar {
    void registerFont(String family, String path);
}
