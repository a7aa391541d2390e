/*
 * Header and content pair used as one structured line in a RefundLog's notes list; both strings
 * stay null until set.
 */
package com.quanoto.spring.model.refund;

import java.io.Serializable;

public class RefundLogItem implements Serializable {

	private static final long serialVersionUID = -6160991862454669115L;

	private String header;
	private String content;

	public String getContent() {
		return content;
	}

	public String getHeader() {
		return header;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeader(String header) {
		this.header = header;
	}

}
