// Stand-in for the CPU part of the Taopai tracker's Performance bean: the process CPU share that the session's
// mission reports.
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;

public class Cpu implements Serializable {
    public float use;
}
