// Stand-in for the Taopai compositor's frame request (com.taobao.taopai.stage.ScheduleData): the input and
// output times of the frame an extension asks the compositor for.
package com.taobao.taopai.stage;

public class ScheduleData {

    public long inTimestamp;

    public float outTimestamp;
}
