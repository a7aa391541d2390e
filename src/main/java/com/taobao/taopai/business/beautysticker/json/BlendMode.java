/*
 * Declares an empty interface with no members of its own.
 */
package com.taobao.taopai.business.beautysticker.json;

public interface BlendMode {
}
