/*
 * Serializable record of one tracking event's times, business type, page, event id and arguments.
 */
package com.quanoto.uttest;

import java.io.Serializable;

public class UtTestData implements Serializable {

    String clientTime;

    String serverTime;

    String bizType = "kla.app.ut";

    String PAGE;

    String EVENTID;

    String ARG1;

    String ARG2;

    String ARG3;

    String args;
}
