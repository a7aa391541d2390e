// Stand-in for the Drabelor SDK's gateway response (com.taobao.drabelor.business.request.Response); the maker's
// request gateway (mtop) is not part of this build. The field its callers read.
package com.taobao.drabelor.business.request;

/** A gateway answer: its envelope (the api answering and its return codes) and the parsed data. */
public class Response<T> {

    public String api;
    public String v;
    public String[] ret;

    public T data;

    /** Copies the envelope (not the data) of another answer. */
    public void from(Response<?> other) {
        if (other != null) {
            this.api = other.api;
            this.v = other.v;
            this.ret = other.ret;
        }
    }
}
