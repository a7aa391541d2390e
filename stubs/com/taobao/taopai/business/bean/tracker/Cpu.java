// Stand-in for the CPU part of the Taopai tracker's Performance bean; nothing fills it in this build.
package com.taobao.taopai.business.bean.tracker;

import java.io.Serializable;

public class Cpu implements Serializable {
}
