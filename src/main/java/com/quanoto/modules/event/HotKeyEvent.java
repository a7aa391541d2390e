/*
 * BaseEvent subtype with no fields of its own; its class alone tells it apart.
 */
package com.quanoto.modules.event;

public class HotKeyEvent extends BaseEvent{
	private static final long serialVersionUID = 4651255619489389138L;
}
