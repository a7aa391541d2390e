// Stand-in for the ANet network library of Taobao (anet.channel), which is not served:
// an alarm: the module, the point in it and the error.
package anet.channel.statist;

public class AlarmObject {
    public String module;
    public String modulePoint;
    public String errorMsg;
}
