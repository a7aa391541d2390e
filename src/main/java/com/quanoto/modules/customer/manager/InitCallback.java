/*
 * Parses the customer-service home page reply into a CustomerModel through the shared
 * CustomerManager; an empty body gives null rather than an error.
 */
package com.quanoto.modules.customer.manager;

import com.quanoto.modules.customer.model.CustomerModel;
import com.quanoto.modules.net.JsonResponseParser;

/**
 * Reads the customer-service home page answer.
 */
public class InitCallback extends JsonResponseParser<CustomerModel> {
    private final CustomerManager manager;

    public InitCallback(CustomerManager manager) {
        this.manager = manager;
    }

    @Override
    public CustomerModel onSimpleParse(String body) throws Exception {
        return manager.parseCustomerModel(body);
    }
}
