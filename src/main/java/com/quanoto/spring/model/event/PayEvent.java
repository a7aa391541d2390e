/*
 * Payment event that carries no data beyond the inherited optType.
 */
package com.quanoto.spring.model.event;

import java.io.Serializable;

public class PayEvent extends BaseEvent implements Serializable{
	private static final long serialVersionUID = 2343675211279299426L;
}
