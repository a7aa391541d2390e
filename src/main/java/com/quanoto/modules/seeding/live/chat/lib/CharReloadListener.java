package com.quanoto.modules.seeding.live.chat.lib;

/**
 * Told when the user taps "reload" on the chat's failed page: the room loads its messages again.
 */
public interface CharReloadListener {

    void reload();
}
