/*
 * Stand-in for CloudNet's proxy API. The network hands a custom proxy message to every proxy;
 * the stand-in network has one proxy, so the message is called as an event on its PluginManager.
 */
package de.dytanic.cloudnet.bukkitproxy.api;

import de.dytanic.cloudnet.bukkitproxy.api.event.proxy.ProxyCustomMessageReceiveEvent;
import de.dytanic.cloudnet.lib.document.Document;

import net.md_5.bungee.api.ProxyServer;

public class CloudProxy {

    private static final CloudProxy instance = new CloudProxy();

    public static CloudProxy getInstance() {
        return instance;
    }

    public void sendCustomProxyMessage(String channel, Document data) {
        ProxyServer.getInstance().getPluginManager().callEvent(new ProxyCustomMessageReceiveEvent(channel, data));
    }
}
