/*
 * Empty annotation type with no members, keeping the default class-file retention.
 */
package com.taobao.tixel.api.exception;

public @interface LinuxErrno
{
}
