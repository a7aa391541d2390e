package com.quanoto.spring.statistics;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.pay.model.Order;

import java.util.HashMap;
import java.util.Map;

public class PayDotBuilder extends BaseDotBuilder{
	public static final String TYPE = "fail";
	public static Map<String, String> addQuanotoBeanInfo(Order order){
		Map<String, String> attributeMap = new HashMap<String, String>();
		if(ObjectUtils.isNotNull(order)){
			// Status 2 or 3 maps to "1", status 4 maps to "2", and any other status maps to "0"; a
			// null order yields an empty map.
			switch (order.getCreditsCostStatus()) {
			case 2:
			case 3:
				attributeMap.put("point", "1");
				break;
			case 4:
				attributeMap.put("point", "2");
				break;
			default:
				attributeMap.put("point", "0");
				break;
			}
			
		}
		return attributeMap;
	}

	public synchronized void payFailDot(String failreason){
		// Writes into the attributeMap inherited from BaseDotBuilder, then sends it under type
		// "fail"; synchronized keeps concurrent calls on one builder from interleaving these two
		// steps.
		attributeMap.put("actionType", "出现");
		responseDot(TYPE);
	}


}
