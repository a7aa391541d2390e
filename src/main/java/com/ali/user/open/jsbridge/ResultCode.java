/*
 * Declares an empty interface with no constants or methods.
 */
package com.ali.user.open.jsbridge;

public interface ResultCode {
}
