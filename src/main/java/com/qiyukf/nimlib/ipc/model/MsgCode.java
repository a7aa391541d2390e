/*
 * An empty interface that declares no constants or methods.
 */
package com.qiyukf.nimlib.ipc.model;

public interface MsgCode {
}
