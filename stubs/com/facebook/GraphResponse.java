// Stand-in for the Facebook SDK's Graph API answer (sign-in service; plain stand-in): only the error,
// as there is no Graph server here.
package com.facebook;

public final class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error='" + error + "'}";
    }
}
