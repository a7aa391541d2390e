/*
 * Empty final class with no members.
 */
package com.quanoto.modules.perf;

public final class PerfConfig {
}
