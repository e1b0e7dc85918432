/*
 * Turns a player's admin chat command into one formatted line. The arguments are joined and placed
 * into the layout file's adminchat format with the player's name, CloudNet group data and, if
 * CloudCoins was detected, their coins. The result is handed to CloudProxy as a custom proxy
 * message carrying the adminchat permission.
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

public class AdminchatCommand extends Command {

	

	public AdminchatCommand(String name) {
		super(name);
	}

	/**
	 * 
	 * 	
	 * The AdminchatCommand sends those messages
	 * that are relevant for admin only.
	 * You can send those messages using the command
	 *  
	 *             /adminchat <Message>, "ac" is the shortcut
	 * 
	 * 
	 */
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Only players get through; other senders are ignored without a reply.
		if(!(sender instanceof ProxiedPlayer)) 
			return;
		
		
		ProxiedPlayer player = (ProxiedPlayer) sender;
		
		if(!(player.hasPermission("cloudchat.adminchat")))
			return;
		
		if(args.length == 0) {
			player.sendMessage(new TextComponent(CloudChat.PREFIX + "§c/adminchat <Message>"));
			
		} else if(args.length >= 1) {
			
			
			StringBuilder builder = new StringBuilder();
			
			// Each argument gets one trailing space, so hi and all give 'hi all '.
			for(int i = 0; i < args.length; i++) {
				builder.append(args[i] + " ");
			}
			
			String message = builder.toString();
			
			
			/**
			 * 
			 * The messages of sender are reduced to 
			 * the messageformat which you defined
			 * in "layout.adminchat" of the layout file
			 */
			String format = CloudChat.getInstance().getLayoutFile().getString("layout.adminchat");
				format = format.replace("$sender", player.getName());
			
			// The CloudNet online record names the player's permission group, which is then looked
			// up to fill the group placeholders.
			PermissionGroup group = CloudNetAPI.getInstance().getPermissionGroup(CloudNetAPI.getInstance().getOnlinePlayer(player.getUniqueId()).getPlayerMetaData().getPermissionEntity().getPermissionGroup());
				format = format.replace("$prefix", group.getPrefix());
				format = format.replace("$suffix", group.getSuffix());
				format = format.replace("$group", group.getName());
				format = format.replace("$display", group.getDisplay());
			
			
			format = format.replace("$message", message);
			// Without CloudCoins detected, $coins stays in the text as typed.
			if(CloudChat.getInstance().isCloudCoinsInstalled()) {
				format = format.replace("$coins", BungeeCoinsAPI.getCoins(player.getName()) + "");
			}
			// Runs after $message is inserted, so an & typed by the player becomes § as well.
			format = format.replace('&', '§');
			
			CloudProxy.getInstance().sendCustomProxyMessage("cloudchat_adminchat", new Document()
					.append("message", format)
					.append("permission", "cloudchat.adminchat")
			);
			
		}
	}

}
