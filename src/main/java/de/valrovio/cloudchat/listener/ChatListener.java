/*
 * Intercepts plain chat on the proxy and, unless the player's server belongs to a blacklisted
 * server group, cancels it and sends a formatted copy out as a CloudNet custom proxy message. The
 * player's entry in the channel map, stored on login by JoinListener, picks the layout and the
 * message name. SERVER messages carry the server name so GlobalMessageListener shows them only on
 * that server; GLOBAL ones go to everyone.
 */
package de.valrovio.cloudchat.listener;

import org.apache.commons.lang3.StringUtils;

import de.dytanic.cloudnet.api.CloudNetAPI;
import de.dytanic.cloudnet.bukkitproxy.api.CloudProxy;
import de.dytanic.cloudnet.lib.document.Document;
import de.dytanic.cloudnet.permission.PermissionGroup;
import de.valrovio.cloudchat.CloudChat;
import de.valrovio.cloudchat.util.ChannelType;
import de.valrovio.cloudcoins.bungee.api.BungeeCoinsAPI;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class ChatListener implements Listener{

    @EventHandler(priority = EventPriority.NORMAL)
    public void onChat(ChatEvent e) {
        // the sender is the connection of the player who wrote the message
        if (!(e.getSender() instanceof ProxiedPlayer)) {
            return;
        }
        ProxiedPlayer player = (ProxiedPlayer) e.getSender();

        // Lines starting with a slash are commands and pass through unchanged.
        if (!e.getMessage().startsWith("/")) {
            // The player's CloudNet permission group supplies $prefix, $suffix and $display for
            // both layouts.
            PermissionGroup group = CloudNetAPI.getInstance().getPermissionGroup(CloudNetAPI.getInstance().getOnlinePlayer(player.getUniqueId()).getPlayerMetaData().getPermissionEntity().getPermissionGroup());
            // The server group is the server name up to the first dash: on bedwars-1 the group is
            // bedwars, which is in the default blacklist, so the chat reaches the backend as
            // normal.
            if (!CloudChat.getInstance().getConfigFile().getConfig().getStringList("blacklisted-servergroups").contains(CloudNetAPI.getInstance().getOnlinePlayer(player.getUniqueId()).getServer().split("-")[0])) {
                // Cancelling keeps the raw line from the backend server; the formatted copy sent
                // below replaces it.
                e.setCancelled(true);
                if (CloudChat.getInstance().getChannelMap().get(player.getUniqueId()).equals(ChannelType.SERVER)) {
                    String format = CloudChat.getInstance().getLayoutFile().getString("layout.server");
                    format = format.replace("$server", CloudNetAPI.getInstance().getOnlinePlayer(player.getUniqueId()).getServer());
                    format = format.replace("$date", CloudChat.getInstance().getDate());
                    format = format.replace("$prefix", group.getPrefix());
                    format = format.replace("$suffix", group.getSuffix());
                    format = format.replace("$display", group.getDisplay());
                    format = format.replace("$channel", StringUtils.capitalize(ChannelType.SERVER.name()));
                    format = format.replace("$sender", player.getName());
                    format = format.replace("$message", e.getMessage());
                    if (CloudChat.getInstance().isCloudCoinsInstalled()) {
                        // $coins is filled only when CloudCoins is present; otherwise the
                        // placeholder stays in the text as written.
                        format = format.replace("$coins", BungeeCoinsAPI.getCoins(player.getName()) + "");
                    }
                    // Colors are converted after all substitutions, so an ampersand in the
                    // player's message or group prefix also becomes a section sign.
                    format = format.replace('&', '§');
                    // The message name and the message and servername keys match what
                    // GlobalMessageListener reads for server chat.
                    CloudProxy.getInstance().sendCustomProxyMessage("cloudchat_serverchannel", new Document().append("message", format).append("servername", CloudNetAPI.getInstance().getOnlinePlayer(player.getUniqueId()).getServer()));
                    return;
                }
                // Global chat carries no server name, so receivers show it to all their players.
                if (CloudChat.getInstance().getChannelMap().get(player.getUniqueId()).equals(ChannelType.GLOBAL)) {
                    String format = CloudChat.getInstance().getLayoutFile().getString("layout.global");
                    format = format.replace("$server", CloudNetAPI.getInstance().getOnlinePlayer(player.getUniqueId()).getServer());
                    format = format.replace("$date", CloudChat.getInstance().getDate());
                    format = format.replace("$prefix", group.getPrefix());
                    format = format.replace("$suffix", group.getSuffix());
                    format = format.replace("$display", group.getDisplay());
                    format = format.replace("$channel", StringUtils.capitalize(ChannelType.GLOBAL.name()));
                    format = format.replace("$sender", player.getName());
                    format = format.replace("$message", e.getMessage());
                    if (CloudChat.getInstance().isCloudCoinsInstalled()) {
                        format = format.replace("$coins", BungeeCoinsAPI.getCoins(player.getName()) + "");
                    }
                    format = format.replace('&', '§');
                    CloudProxy.getInstance().sendCustomProxyMessage("cloudchat_globalchannel", new Document().append("message", format));
                    return;
                }
                return;
            } else {
                // In blacklisted server groups the chat is explicitly left uncancelled so the
                // backend server handles it.
                e.setCancelled(false);
                return;
            }
        }
    }
}
