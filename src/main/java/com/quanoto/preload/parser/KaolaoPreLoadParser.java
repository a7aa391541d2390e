/*
 * Abstract JSON response parser base that is also Serializable and adds no members.
 */
package com.quanoto.preload.parser;

import com.quanoto.modules.net.JsonResponseParser;

import java.io.Serializable;

public abstract class KaolaoPreLoadParser<T> extends JsonResponseParser<T> implements Serializable{
}
