/*
 * Declares the empty Tags interface, which holds no constants or methods.
 */
package com.qiyukf.unicorn.protocol.attach.constant;

public interface Tags {
}
