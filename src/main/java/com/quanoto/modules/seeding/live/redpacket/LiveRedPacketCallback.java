package com.quanoto.modules.seeding.live.redpacket;

/**
 * What the room's red packet views (LiveRedPacketView, and its pre view) tell the room that hosts
 * them: a tip to show over the room (its text, for how long, the packet's id), the room's extra state
 * to load again (after a countdown or not), a packet about to start, the packets finished.
 */
public interface LiveRedPacketCallback {

    void onInteractionTipShow(String tip, long duration, long id);

    void getExtInfo(boolean isFromCountDown);

    void onRedPacketWillStart(long sessionId);

    void onRedPacketFinish();
}
