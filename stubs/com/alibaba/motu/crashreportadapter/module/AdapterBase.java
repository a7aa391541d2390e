// Stand-in for the Motu crash-report adapter's marker of a module it can send (crash reporting).
package com.alibaba.motu.crashreportadapter.module;

public interface AdapterBase {
}
