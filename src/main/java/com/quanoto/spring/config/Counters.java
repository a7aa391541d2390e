/*
 * Holds two shared static mutable counters, each starting at zero.
 */
package com.quanoto.spring.config;

/**
 * 计数器
 */
public class Counters {

    public static int pageCount = 0;

    public static int itemCount = 0;
}
