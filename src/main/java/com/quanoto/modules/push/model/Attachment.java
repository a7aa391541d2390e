package com.quanoto.modules.push.model;

import java.io.Serializable;

/**
 * The attachment of a push message body, kept as the message carries it.
 */
public class Attachment implements Serializable {
    private static final long serialVersionUID = 1L;
}
