/*
 * Serializable response envelope holding a numeric code, a message, a typed result payload and an
 * untyped extra object.
 */
package com.quanoto.framework.net;

import java.io.Serializable;

/**
 * msg 表示对返回信息的描述信息
 * 
 * Result 表示返回的业务数据
 * 
 * Extra 表示扩展信息
 */
public class KoalaResponse<T>  implements Serializable {
	
	private static final long serialVersionUID = -4533924676837456565L;
	public int mCode;
	public String mMsg;
	public T mResult;
	public Object mExtra;
}
