/*
 * Handles the team chat command for players with the teamchat permission. The arguments become one
 * message, which is put into the layout file's teamchat format with the sender's name, CloudNet
 * group data and, when CloudCoins was detected, coins. It is then sent through CloudProxy as a
 * custom proxy message tagged with the teamchat permission.
 */
package de.valrovio.cloudchat.command;

import de.dytanic.cloudnet.api.CloudNetAPI;
import de.dytanic.cloudnet.bukkitproxy.api.CloudProxy;
import de.dytanic.cloudnet.lib.document.Document;
import de.dytanic.cloudnet.permission.PermissionGroup;
import de.valrovio.cloudchat.CloudChat;
import de.valrovio.cloudcoins.bungee.api.BungeeCoinsAPI;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class TeamchatCommand extends Command {

	public TeamchatCommand(String name) {
		super(name);
	}
	
	
	@Override
	public void execute(CommandSender sender, String[] args) {
		if(!(sender instanceof ProxiedPlayer)) {
			return;
		}
		
		ProxiedPlayer player = (ProxiedPlayer) sender;
		if(!(player.hasPermission("cloudchat.teamchat")))
			return;
		
		if(args.length == 0) {
			player.sendMessage(new TextComponent(CloudChat.PREFIX + "§c/teamchat <Message>"));
			
		} else if(args.length >= 1) {
			
			StringBuilder builder = new StringBuilder();
			
			// One space follows each argument, so the arguments ok and go give 'ok go '.
			for(int i = 0; i < args.length; i++) {
				builder.append(args[i] + " ");
			}
			
			String message = builder.toString();
			
			
			
			
			
			
			/**
			 * 
			 * The messages of sender are reduced to 
			 * the messageformat which you defined
			 * in "layout.teamchat" of the layout file
			 */
			String format = CloudChat.getInstance().getLayoutFile().getString("layout.teamchat");
				format = format.replace("$sender", player.getName());
			
			// The sender's group name comes from their CloudNet online record and is resolved to a
			// PermissionGroup for the prefix, suffix, group and display placeholders.
			PermissionGroup group = CloudNetAPI.getInstance().getPermissionGroup(CloudNetAPI.getInstance().getOnlinePlayer(player.getUniqueId()).getPlayerMetaData().getPermissionEntity().getPermissionGroup());
				format = format.replace("$prefix", group.getPrefix());
				format = format.replace("$suffix", group.getSuffix());
				format = format.replace("$group", group.getName());
				format = format.replace("$display", group.getDisplay());
			
			
			format = format.replace("$message", message);
			
			// When CloudCoins is not detected, $coins is left unreplaced.
			if(CloudChat.getInstance().isCloudCoinsInstalled()) {
				format = format.replace("$coins", BungeeCoinsAPI.getCoins(player.getName()) + "");
			}
			
			// Color conversion comes last, so an & in the typed message turns into § too.
			format = format.replace('&', '§');
			
			
			CloudProxy.getInstance().sendCustomProxyMessage("cloudchat_adminchat", new Document()
					.append("message", format)
					.append("permission", "cloudchat.teamchat")
			);
			
			
			
			
			
			
		}
	}

}
