/*
 * Keeps per-host DNS and HTTPS switch values and applies global SSL and SPDY settings to the
 * networking libraries. A lazily created singleton owns switchModels, and every read or write of
 * that list here locks on the list itself. The update methods search the list by host before
 * adding, so they add at most one model per host. refreshSwitches reads the HTTPS and DNS debug
 * switches and, as a fallback, a stored preference. It then pushes the result into the network
 * config and into the local DNS switch of a fixed set of hosts.
 */
package com.quanoto.modules.net;

import android.text.TextUtils;

import anetwork.channel.config.NetworkConfigCenter;

import com.quanoto.modules.net.httpdns.HttpDnsManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.AppContextHolder;
import app.util.PreferenceUtils;
import net.quatetia.HttpsDebugSwitch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.global.SwitchConfig;
import com.quanoto.R;

public class NetSwitchManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed manager.
     */
    public static volatile NetSwitchManager instance;
    /**
     * Public, but the methods here only touch it while synchronized on the list, including during
     * iteration.
     */
    public final List<NetSwitchModel> switchModels = new ArrayList();

    public static class NetSwitchModel implements Serializable {
        private static final long serialVersionUID = -733262750814216332L;
        /**
         * Every switch starts at 4. The update methods also write 4 for the side of a new model
         * they leave unset.
         */
        private int dnsLocalSwitch = 4;
        private int dnsServerSwitch = 4;
        private int httpsLocalSwitch = 4;
        private int httpsServerSwitch = 4;

        static {
            ReportUtil.addClassCallTime(1957160279);
        }

        private String host;
        private String urlRegexp;

        public String getHost() {
            return host;
        }

        public String getUrlRegexp() {
            return urlRegexp;
        }

        public int getHttpsLocalSwitch() {
            return httpsLocalSwitch;
        }

        public int getHttpsServerSwitch() {
            return httpsServerSwitch;
        }

        public int getDnsLocalSwitch() {
            return dnsLocalSwitch;
        }

        public int getDnsServerSwitch() {
            return dnsServerSwitch;
        }

        /**
         * Sets both host and urlRegexp to the host. On a fresh model the DNS switches keep their
         * default of 4.
         */
        public void initHttpsSwitch(String host, int httpsLocalSwitch, int httpsServerSwitch) {
            this.host = host;
            urlRegexp = host;
            this.httpsLocalSwitch = httpsLocalSwitch;
            this.httpsServerSwitch = httpsServerSwitch;
        }

        /**
         * Mirrors initHttpsSwitch: host and urlRegexp both become the host, and the HTTPS switches
         * are left untouched.
         */
        public void initDnsSwitch(String host, int dnsLocalSwitch, int dnsServerSwitch) {
            this.host = host;
            urlRegexp = host;
            this.dnsLocalSwitch = dnsLocalSwitch;
            this.dnsServerSwitch = dnsServerSwitch;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setUrlRegexp(String urlRegexp) {
            this.urlRegexp = urlRegexp;
        }

        public void setHttpsLocalSwitch(int httpsLocalSwitch) {
            this.httpsLocalSwitch = httpsLocalSwitch;
        }

        public void setHttpsServerSwitch(int httpsServerSwitch) {
            this.httpsServerSwitch = httpsServerSwitch;
        }

        public void setDnsLocalSwitch(int dnsLocalSwitch) {
            this.dnsLocalSwitch = dnsLocalSwitch;
        }

        public void setDnsServerSwitch(int dnsServerSwitch) {
            this.dnsServerSwitch = dnsServerSwitch;
        }
    }

    static {
        ReportUtil.addClassCallTime(852472773);
    }

    /**
     * Double-checked locking. The unsynchronized first check skips the lock once the instance
     * exists, and the second check stops two racing callers from each creating one.
     */
    public static NetSwitchManager getInstance() {
        if (instance == null) {
            synchronized (NetSwitchManager.class) {
                if (instance == null) {
                    instance = new NetSwitchManager();
                }
            }
        }
        return instance;
    }

    // Updates the existing model for the host, or adds a new one with the other switch left at 4
    public final void setDnsSwitch(String host, int serverSwitch, boolean isDnsSwitch) {
        // A null or empty host is ignored. isDnsSwitch true updates the server switch, and false
        // updates the local switch.
        if (!TextUtils.isEmpty(host)) {
            synchronized (switchModels) {
                Iterator<NetSwitchModel> it = switchModels.iterator();
                while (it.hasNext()) {
                    NetSwitchModel switchModel = it.next();
                    if (switchModel != null && host.equals(switchModel.getHost())) {
                        if (isDnsSwitch) {
                            switchModel.setDnsServerSwitch(serverSwitch);
                        } else {
                            switchModel.setDnsLocalSwitch(serverSwitch);
                        }
                        // Only the first model with a matching host is changed, and returning here
                        // keeps a duplicate from being added.
                        return;
                    }
                }
                NetSwitchModel model = new NetSwitchModel();
                if (isDnsSwitch) {
                    // Example: setDnsSwitch("a", 0, true) on an unknown host adds a model with
                    // local 4 and server 0. With false it gets local 0 and server 4.
                    model.initDnsSwitch(host, 4, serverSwitch);
                } else {
                    model.initDnsSwitch(host, serverSwitch, 4);
                }
                switchModels.add(model);
            }
        }
    }

    /**
     * A null or empty array does nothing. Every host goes through with isDnsSwitch false, so only
     * local DNS switches change, and null or empty entries are skipped by setDnsSwitch.
     */
    public void setDnsSwitchForHosts(int serverSwitch, String... hosts) {
        if (hosts != null && hosts.length != 0) {
            for (String host : hosts) {
                setDnsSwitch(host, serverSwitch, false);
            }
        }
    }

    /**
     * The laboratory's local DNS switch of one host (0 on, 1 off).
     */
    public void updateDnsSwitch(int localSwitch, String host) {
        setDnsSwitch(host, localSwitch, false);
    }

    public void updateDnsSwitches(int localSwitch, String[] hosts) {
        setDnsSwitchForHosts(localSwitch, hosts);
    }

    /**
     * The laboratory's local HTTPS switch of one host: the host's model is updated, or added with
     * its server switch left at 4.
     */
    public void updateHttpsSwitch(int localSwitch, String host) {
        // Same pattern as setDnsSwitch, but only the local HTTPS switch is written.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        synchronized (switchModels) {
            for (NetSwitchModel switchModel : switchModels) {
                if (switchModel != null && host.equals(switchModel.getHost())) {
                    switchModel.setHttpsLocalSwitch(localSwitch);
                    return;
                }
            }
            NetSwitchModel model = new NetSwitchModel();
            // The new model's DNS switches stay at their default of 4.
            model.initHttpsSwitch(host, localSwitch, 4);
            switchModels.add(model);
        }
    }

    /**
     * The switches of every host, one line each, for the connection info panel.
     */
    public static String getConnectionInfo() {
        NetSwitchManager manager = getInstance();
        StringBuilder sb = new StringBuilder();
        // Holding the list's lock stops a concurrent update from changing the list during the
        // loop.
        synchronized (manager.switchModels) {
            for (NetSwitchModel model : manager.switchModels) {
                // Example: after refreshSwitches with DNS debug switch 0, a line reads
                // "sp.quanoto.com dns=0/4 https=4/4".
                sb.append(model.getHost())
                        .append(" dns=").append(model.getDnsLocalSwitch()).append('/').append(model.getDnsServerSwitch())
                        .append(" https=").append(model.getHttpsLocalSwitch()).append('/').append(model.getHttpsServerSwitch())
                        .append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * isOpen switches SSL and SPDY together in both NetworkConfigCenter and the mtop SwitchConfig.
     * HTTPS validation is turned on whatever isOpen is.
     */
    public void setSslAndSpdySwitch(boolean isOpen) {
        NetworkConfigCenter.setSSLEnabled(isOpen);
        NetworkConfigCenter.setSpdyEnabled(isOpen);
        NetworkConfigCenter.setHttpsValidationEnabled(true);
        SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(isOpen);
        SwitchConfig.getInstance().setGlobalSpdySwitchOpen(isOpen);
    }

    public void refreshSwitches() {
        // Hosts from this string array resource get the same DNS value as the two fixed hosts
        // below.
        String[] sniBlackList = AppContextHolder.getAppContext().getResources().getStringArray(R.array.h);
        // Only the value 1 turns SSL and SPDY off; 0 and every other value turn them on.
        int httpsSwitch = HttpsDebugSwitch.getInstance().debugSwitch;
        if (httpsSwitch == 0) {
            setSslAndSpdySwitch(true);
        } else if (1 == httpsSwitch) {
            setSslAndSpdySwitch(false);
        } else {
            setSslAndSpdySwitch(true);
        }
        // A DNS debug value of 0 or 1 is applied directly to the fixed hosts and the resource
        // list. Any other value defers to the laboratory preference.
        int dnsSwitch = HttpDnsManager.getInstance().debugSwitch;
        if (dnsSwitch == 0) {
            setDnsSwitchForHosts(0, "community.quanoto.com");
            setDnsSwitchForHosts(0, "sp.quanoto.com");
            setDnsSwitchForHosts(0, sniBlackList);
        } else if (1 == dnsSwitch) {
            setDnsSwitchForHosts(1, "community.quanoto.com");
            setDnsSwitchForHosts(1, "sp.quanoto.com");
            setDnsSwitchForHosts(1, sniBlackList);
        } else {
            // With no stored preference the default 4 matches neither branch, so no DNS switch is
            // changed. Every branch here writes only local switches.
            int dnsSwitchLaboratory = PreferenceUtils.getInt("quanoto_laboratory_nos_switch", 4);
            if (dnsSwitchLaboratory == 0) {
                setDnsSwitchForHosts(0, "community.quanoto.com");
                setDnsSwitchForHosts(0, "sp.quanoto.com");
                setDnsSwitchForHosts(0, sniBlackList);
            } else if (1 == dnsSwitchLaboratory) {
                setDnsSwitchForHosts(1, "community.quanoto.com");
                setDnsSwitchForHosts(1, "sp.quanoto.com");
                setDnsSwitchForHosts(1, sniBlackList);
            }
        }
    }
}
