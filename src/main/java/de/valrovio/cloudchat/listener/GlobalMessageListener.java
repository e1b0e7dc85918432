/*
 * Receives the CloudNet custom proxy messages that carry chat and delivers the already formatted
 * text to matching players on this proxy. The message name, compared ignoring case, selects the
 * recipients: everyone, players on one server, the two parties of a private message, or holders of
 * a permission.
 */
package de.valrovio.cloudchat.listener;

import de.dytanic.cloudnet.bukkitproxy.api.event.proxy.ProxyCustomMessageReceiveEvent;
import de.valrovio.cloudchat.CloudChat;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class GlobalMessageListener implements Listener {

    @EventHandler
    public void onProxyMessage(ProxyCustomMessageReceiveEvent e) {
        if (e.getMessage().equalsIgnoreCase("cloudchat_globalchannel")) {
            for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
                String message = e.getDataCatcher().getString("message");
                player.sendMessage(new TextComponent(message));
            }
            return;
        }
        if (e.getMessage().equalsIgnoreCase("cloudchat_serverchannel")) {
            String servername = e.getDataCatcher().getString("servername");
            for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
                // Players not yet connected to a backend server have no server and are skipped;
                // the server name is matched ignoring case.
                if (player.getServer() != null && player.getServer().getInfo().getName().equalsIgnoreCase(servername)) {
                    String message = e.getDataCatcher().getString("message");
                    player.sendMessage(new TextComponent(message));
                }
            }
            return;
        }
        if (e.getMessage().equalsIgnoreCase("cloudchat_privatechannel")) {
            for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
                String message = e.getDataCatcher().getString("message");
                String targetuuid = e.getDataCatcher().getString("reciever");
                String senderuuid = e.getDataCatcher().getString("sender");
                // Sender and receiver are matched by UUID string, so both get the message.
                if (player.getUniqueId().toString().equalsIgnoreCase(senderuuid) || player.getUniqueId().toString().equalsIgnoreCase(targetuuid)) {
                    // Each recipient sees their own name replaced by the custom-me text with
                    // colors converted; with the default config, player Alex reads a red Me
                    // wherever Alex appeared.
                    player.sendMessage(new TextComponent(message.replace(player.getName(), CloudChat.getInstance().getConfigFile().getString("custom-me").replace('&', '§'))));
                }
            }
            return;
        }
        // Admin and team chat share one path; the permission to check travels in the message
        // itself.
        if (e.getMessage().equalsIgnoreCase("cloudchat_adminchat") || e.getMessage().equalsIgnoreCase("cloudchat_teamchat")) {
            for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
                String message = e.getDataCatcher().getString("message");
                String permission = e.getDataCatcher().getString("permission");
                if (player.hasPermission(permission)) {
                    player.sendMessage(new TextComponent(message));
                }
            }
            return;
        }
    }
}
