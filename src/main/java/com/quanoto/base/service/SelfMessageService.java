package com.quanoto.base.service;

import account.BaseView;

/**
 * Registry-keyed service (account.ServiceRegistry) that the live room's chat calls when a top
 * message of the room names the signed-in user (a message of interaction type 19 whose userId is
 * theirs): the room then updates its own state for that user.
 */
public interface SelfMessageService extends BaseView {

    void handleSelfMessage();
}
