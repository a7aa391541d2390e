// Stand-in for the APM SDK's procedure (com.taobao.monitor.procedure.IProcedure): one measured run
// of a page, to which callers add properties and stage times.
package com.taobao.monitor.procedure;

public interface IProcedure {

    boolean isAlive();

    IProcedure addProperty(String key, Object value);

    IProcedure stage(String name, long timeMillis);
}
