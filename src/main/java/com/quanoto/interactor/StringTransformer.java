/*
 * Maps a string to another string, guided by a type label.
 */
package com.quanoto.interactor;

public interface StringTransformer {

    String transform(String origin, String type);

}
