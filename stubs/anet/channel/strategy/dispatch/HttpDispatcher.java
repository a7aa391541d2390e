// Stand-in for the ANet network library of Taobao (anet.channel), which is not served:
// the set of hosts whose connection strategies the library would fetch. No strategy is fetched.
package anet.channel.strategy.dispatch;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HttpDispatcher {

    private static final HttpDispatcher INSTANCE = new HttpDispatcher();

    private final Set<String> hosts = new CopyOnWriteArraySet<>();

    public static HttpDispatcher getInstance() {
        return INSTANCE;
    }

    public void addHosts(List<String> list) {
        if (list != null) {
            hosts.addAll(list);
        }
    }
}
