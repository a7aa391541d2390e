package com.alipay.user.mobile.encryption;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Parameters for the static key calls in UtilWX. A non-null extData is used as the key itself and
 * index is ignored. Otherwise the key is looked up by index, and a negative index is treated as 0.
 */
public class DataContext {

	public int index; // 如果配置的是index, 则通过index获取appkey
	public byte[] extData; // index与extData选其一, 优先extData.
	public int category;
	public int type;

	static {
		ReportUtil.addClassCallTime(-935965287);
	}

	/**
	 * 构造函数
	 * 
	 */
	public DataContext() {
		// -1 marks every field as unset. With extData null, UtilWX then looks up the key at index
		// 0.
		this.index = -1;
		this.extData = null;
		this.category = -1;
		this.type = -1;
	}

	/**
	 * 构造函数
	 * 
	 * @param index
	 * @param extData
	 */
	public DataContext(int index, byte[] extData) {
		// category and type are left at the Java default of 0 here, not -1 as in the no-argument
		// constructor.
		this.index = index;
		this.extData = extData;
	}

	/**
	 * 构造函数
	 * 
	 * @param index
	 * @param extData
	 * @param category
	 * @param type
	 */
	public DataContext(int index, byte[] extData, int category, int type) {
		this.index = index;
		this.extData = extData;
		this.category = category;
		this.type = type;
	}
}
