/*
 * Response model whose getWeitaoCount turns the string count into an int.
 */
package com.taobao.taopai.business.request.weitao;

import java.io.Serializable;

public class WeitaoRemainModel implements Serializable {

		public String weitaoCount;

		public String identity;

		public String userId;

		/**
		 * Null or non-numeric text, such as "abc", yields 0.
		 */
		public int getWeitaoCount(){
				try{
						return Integer.parseInt(weitaoCount);
				}catch (Exception e){
						return 0;
				}
		}
}
