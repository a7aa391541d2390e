package com.taobao.taopai.business.request.topic;

import java.io.Serializable;

/**
 * Parameters of the goods detail query; its callers set none.
 */
public class GoodsDetailRequestParams implements Serializable {
}
