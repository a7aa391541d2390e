package com.quanoto.modules.address;

import com.quanoto.address.model.AddressDetailModel;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.net.JsonResponseParser;

/**
 * Reads the body of the address detail reply ("contact", "labelList", "userPhoneNo") into an
 * {@link AddressDetailModel}.
 */
public class AddressDetailParser extends JsonResponseParser<AddressDetailModel> {
    @Override
    public AddressDetailModel onSimpleParse(String body) throws Exception {
        return JsonUtils.parseObject(body, AddressDetailModel.class);
    }
}
