package com.valbedor.mobilepayment;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * Keep-alive strategy that falls back to 30 seconds when the response gives no duration.
 */
public class DefaultKeepAliveStrategy extends DefaultConnectionKeepAliveStrategy
{

    public DefaultKeepAliveStrategy(ClientConfig config)
    {
    }

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context)
    {

        long keepAlive = super.getKeepAliveDuration(response, context);

        if (keepAlive == -1) {
            // Default to 30 seconds
            keepAlive = 30000;
        }

        return keepAlive;
    }
}
