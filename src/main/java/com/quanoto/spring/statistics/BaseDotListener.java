package com.quanoto.spring.statistics;

import java.util.Map;

/**
 * Adds an event's own attributes to the map that BaseDotBuilder sends; subclasses put theirs
 * after calling this one.
 */
public class BaseDotListener {

	public void putAttributes(Map<String, String> attributeMap) {
	}
}
