package com.quanoto.modules.seeding.live.chat.lib;

/**
 * One row of a live room's chat list: the adapters hold these, and the list shows only the valid
 * ones.
 */
public interface ChatData {

    boolean isVaild();
}
