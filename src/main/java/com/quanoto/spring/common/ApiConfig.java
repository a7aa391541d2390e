package com.quanoto.spring.common;

/**
 * The host that the other version's requests go to (the same one HttpRequests.getWithBase uses).
 * Callers name it under several fields; all hold the one host.
 */
public final class ApiConfig {

    public static final String HOST = "https://api.shop.example";
    public static final String host = HOST;
    public static final String baseUrl = HOST;
    public static final String BASE_URL = HOST;
    public static final String TRANSACTION_API = HOST;

    private ApiConfig() {
    }
}
