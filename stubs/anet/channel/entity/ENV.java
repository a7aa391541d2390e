// Stand-in for the ANet network library of Taobao (anet.channel), which is not served:
// the gateway environments a session center is opened for.
package anet.channel.entity;

public enum ENV {
    ONLINE,
    PREPARE,
    TEST
}
