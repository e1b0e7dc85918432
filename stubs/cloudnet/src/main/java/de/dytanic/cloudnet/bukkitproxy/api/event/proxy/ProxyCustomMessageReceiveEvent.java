/*
 * Stand-in for CloudNet's event of a custom proxy message arriving at this proxy.
 */
package de.dytanic.cloudnet.bukkitproxy.api.event.proxy;

import de.dytanic.cloudnet.lib.document.Document;

import net.md_5.bungee.api.plugin.Event;

public class ProxyCustomMessageReceiveEvent extends Event {

    private final String message;

    private final Document dataCatcher;

    public ProxyCustomMessageReceiveEvent(String message, Document dataCatcher) {
        this.message = message;
        this.dataCatcher = dataCatcher;
    }

    public String getMessage() {
        return message;
    }

    public Document getDataCatcher() {
        return dataCatcher;
    }
}
