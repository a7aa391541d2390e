package com.quanoto.modules.seeding.live.chat.model;

/**
 * Posted on the EventBus when the viewer has just become a member from a live room's top message
 * (LiveChatTopView); the preview room reloads its goods on it, for the member prices.
 */
public class BecomeVip {
}
