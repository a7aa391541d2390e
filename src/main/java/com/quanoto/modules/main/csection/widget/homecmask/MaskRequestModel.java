/*
 * Serializable holder whose empty nested type is the parsed result of the feedback request.
 */
package com.quanoto.modules.main.csection.widget.homecmask;

import java.io.Serializable;

public class MaskRequestModel implements Serializable {

    private static final long serialVersionUID = 2860426485328296968L;

    public static class NotInterestedModel implements Serializable {
    }
}
