/*
 * Holds the account's other online clients in one static list and calls RemoteAgent after changes.
 * No clients is stored as null rather than an empty list, so callers of getClients must check for
 * null.
 */
package com.qiyukf.nimlib.push;

import com.qiyukf.nimlib.biz.OnlineClientImpl;
import com.qiyukf.nimlib.ipc.RemoteAgent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UserSession {

    private static ArrayList<OnlineClientImpl> clients;

    static {
        ReportUtil.addClassCallTime(-619208736);
    }

    private static void notifyChanged() {
        RemoteAgent.onOnlineClientsChange();
    }

    public static synchronized void addClients(List<OnlineClientImpl> clientsList) {
        // Removing first means a client already present is replaced, not duplicated. This can also
        // null the list, hence the null check after it.
        removeInner(clientsList);
        if (getClients() == null) {
            clients = new ArrayList<>();
        }
        for (OnlineClientImpl client : clientsList) {
            getClients().add(client);
        }
        notifyChanged();
    }

    public static synchronized void clearClients() {
        // Notifies only if at least one client existed, so clearing an empty session sends no
        // change event.
        boolean notify = false;
        if (clients != null && clients.size() > 0) {
            notify = true;
        }
        clients = null;
        if (notify) {
            notifyChanged();
        }
    }

    public static ArrayList<OnlineClientImpl> getClients() {
        return clients;
    }

    public static synchronized void removeClients(List<OnlineClientImpl> clientsList) {
        removeInner(clientsList);
        // Notifies even when nothing matched or the list was already null.
        notifyChanged();
    }

    private static synchronized void removeInner(List<OnlineClientImpl> clientsList) {
        if (getClients() != null) {
            for (OnlineClientImpl client : clientsList) {
                getClients().remove(client);
            }
            // An emptied list collapses to null, keeping the null-means-none rule. For example,
            // removing the only client A from [A] leaves clients null.
            if (getClients().size() == 0) {
                clients = null;
            }
        }
    }

    public static synchronized void setClients(ArrayList<OnlineClientImpl> newClients) {
        clients = newClients;
        notifyChanged();
    }
}
