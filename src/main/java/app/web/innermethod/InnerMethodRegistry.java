/*
 * A lazily created single registry holding the host, current-URL and URL-query inner methods,
 * which are looked up by name.
 */
package app.web.innermethod;

import java.util.ArrayList;
import java.util.List;

public class InnerMethodRegistry {

    public List<InnerMethod> methods;

    /**
     * The holder class delays building the registry until first access, and class initialization
     * makes that build run once.
     */
    public static class InstanceHolder {
        public static final InnerMethodRegistry REGISTRY = new InnerMethodRegistry();

        public static InnerMethodRegistry getRegistry() {
            return REGISTRY;
        }
    }

    public static InnerMethodRegistry getInstance() {
        return InstanceHolder.getRegistry();
    }

    private InnerMethodRegistry() {
        methods = new ArrayList<>(3);
        methods.add(new HostMethod());
        methods.add(new CurrentUrlMethod());
        methods.add(new UrlQueryMethod());
    }

    /**
     * A linear search that returns the first method whose name equals field, or null if none does;
     * a null field yields null because equals(null) is false.
     */
    public InnerMethod findMethod(String field) {
        for (InnerMethod method : methods) {
            if (method.getName().equals(field)) {
                return method;
            }
        }
        return null;
    }


}
