/*
 * Stand-in for CloudNet's event of a player who leaves the network.
 */
package de.dytanic.cloudnet.bukkitproxy.api.event.proxy;

import java.util.UUID;

import net.md_5.bungee.api.plugin.Event;

public class ProxyNetworkPlayerDisconnectEvent extends Event {

    private final UUID uniqueId;

    public ProxyNetworkPlayerDisconnectEvent(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
