/*
 * Stand-in for CloudNet's event of a player who logs into the network.
 */
package de.dytanic.cloudnet.bukkitproxy.api.event.proxy;

import java.util.UUID;

import net.md_5.bungee.api.plugin.Event;

public class ProxyNetworkPlayerLoginEvent extends Event {

    private final UUID uniqueId;

    public ProxyNetworkPlayerLoginEvent(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }
}
