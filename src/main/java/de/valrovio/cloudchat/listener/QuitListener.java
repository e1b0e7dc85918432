/*
 * On network disconnect, drops the player's chat channel so their next login starts again in the
 * SERVER channel; the name and address maps are left as they are.
 */
package de.valrovio.cloudchat.listener;

import de.dytanic.cloudnet.bukkitproxy.api.event.proxy.ProxyNetworkPlayerDisconnectEvent;
import de.valrovio.cloudchat.CloudChat;

import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class QuitListener implements Listener {

    @EventHandler
    public void onQuit(ProxyNetworkPlayerDisconnectEvent e){
        if(CloudChat.getInstance().getChannelMap().containsKey(e.getUniqueId())) {
            CloudChat.getInstance().getChannelMap().remove(e.getUniqueId());
        }
    }
}
