/*
 * Declares the empty ExtTags interface, which holds no constants or methods.
 */
package com.qiyukf.unicorn.protocol.attach.constant;

public interface ExtTags {
}
