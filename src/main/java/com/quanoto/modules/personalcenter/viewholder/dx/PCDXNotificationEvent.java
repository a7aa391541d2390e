/*
 * Carries no data; posting it makes every registered PCDXContainerView re-render its current
 * model.
 */
package com.quanoto.modules.personalcenter.viewholder.dx;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PCDXNotificationEvent implements Serializable {
    public PCDXNotificationEvent() {
    }
}
