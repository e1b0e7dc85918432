/*
 * On each network login, records the player's name and UUID, gives them the SERVER chat channel
 * unless one is already stored, and maps their IP address to their UUID when they are connected to
 * this proxy.
 */
package de.valrovio.cloudchat.listener;

import de.dytanic.cloudnet.api.CloudNetAPI;
import de.dytanic.cloudnet.bukkitproxy.api.event.proxy.ProxyNetworkPlayerLoginEvent;
import de.valrovio.cloudchat.CloudChat;
import de.valrovio.cloudchat.util.ChannelType;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class JoinListener implements Listener{

    @EventHandler
    public void onLogin(ProxyNetworkPlayerLoginEvent e){
        // An entry is added only for a UUID not yet stored, so an existing name mapping for that
        // UUID is kept.
        if(!CloudChat.getInstance().getUuidMap().containsValue(e.getUniqueId())) {
            CloudChat.getInstance().getUuidMap().put(CloudNetAPI.getInstance().getOnlinePlayer(e.getUniqueId()).getName(), e.getUniqueId());
        }
        if(!CloudChat.getInstance().getChannelMap().containsKey(e.getUniqueId())) {
            CloudChat.getInstance().getChannelMap().put(e.getUniqueId(), ChannelType.SERVER);
        }
        if(ProxyServer.getInstance().getPlayer(e.getUniqueId())!=null) {
            CloudChat.getInstance().getAddressMap().put(ProxyServer.getInstance().getPlayer(e.getUniqueId()).getAddress().getAddress(), e.getUniqueId());
        }
    }
}
