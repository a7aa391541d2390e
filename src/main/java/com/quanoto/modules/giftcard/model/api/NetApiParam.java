package com.quanoto.modules.giftcard.model.api;

/**
 * A gift-card request body that names its request: the api name the gateway is asked for,
 * beside the path its type carries.
 */
public interface NetApiParam {
    String obtainNetApi();
}
