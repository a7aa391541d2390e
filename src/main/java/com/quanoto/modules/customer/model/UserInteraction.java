package com.quanoto.modules.customer.model;

import java.io.Serializable;

/**
 * The chat's "reward the staff" interaction: whether it is offered (and on the user's first visit),
 * and the answer to a flower or stone sent (success, message, whether another staff member is offered).
 */
public class UserInteraction implements Serializable {
    private static final long serialVersionUID = 1L;

    public long interactionId;
    public boolean isInteraction;
    public boolean firstVisit;
    public boolean isSuccess;
    public boolean changeStaff;
    public String msg;
}
