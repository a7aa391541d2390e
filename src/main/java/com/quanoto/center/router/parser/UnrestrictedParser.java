package com.quanoto.center.router.parser;

/**
 * 代表无条件放行的
 */
public interface UnrestrictedParser {
}
