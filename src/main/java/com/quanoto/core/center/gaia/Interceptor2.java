package com.quanoto.core.center.gaia;

/**
 * An interceptor that observes and modifies requests and responses.
 */
public interface Interceptor2 {

    /**
     * Chains interceptors.
     */
    interface Chain {

        /**
         * Returns current request.
         *
         * @return the request of current interceptor chain
         */
        GaiaRequest request();

        /**
         * Intercepts the request and returns a new GaiaResponse.
         *
         * @param request the request to interception
         * @return the response at interception
         * @throws GaiaException the chain of exception
         */
        GaiaResponse proceed2(GaiaRequest request) throws GaiaException;
    }

    /**
     * Intercepts the request passed along the chain.
     *
     * @param chain chain
     * @return the response of the interception
     * @throws GaiaException exception
     */
    GaiaResponse intercept2(Chain chain) throws GaiaException;
}
