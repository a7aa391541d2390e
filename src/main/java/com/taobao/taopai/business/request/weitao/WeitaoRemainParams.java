/*
 * Serializable request parameters that pair a count string with an identity, both set through the
 * constructor.
 */
package com.taobao.taopai.business.request.weitao;

import java.io.Serializable;

public class WeitaoRemainParams implements Serializable {
		public String weitaoCount;

		public String identity;

		public WeitaoRemainParams(String weitaoCount, String identity){
				this.weitaoCount = weitaoCount;
				this.identity = identity;
		}
}
