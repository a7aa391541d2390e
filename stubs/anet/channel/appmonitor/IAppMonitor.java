// Stand-in for the ANet network library of Taobao (anet.channel), which is not served:
// the monitor that alarms are committed to.
package anet.channel.appmonitor;

import anet.channel.statist.AlarmObject;

public interface IAppMonitor {

    void commitAlarm(AlarmObject alarm);
}
