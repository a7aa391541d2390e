// Stand-in for the Motu crash-report adapter's kind of business error; no reports are sent here.
package com.alibaba.motu.crashreportadapter.module;

public enum BusinessType {
}
