/*
 * Toggles a player's chat channel between SERVER and GLOBAL in the map shared through the
 * CloudChat instance, and tells the player which channel is now active.
 */
package de.valrovio.cloudchat.command;

import de.valrovio.cloudchat.CloudChat;
import de.valrovio.cloudchat.util.ChannelType;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ChannelCommand extends Command {

	public ChannelCommand(String name) {
		super(name);
	}

	/**
	 * 
	 * ChannelCommand switches the channel between GLOBAL and SERVER
	 * 
	 * GLOBAL means that everybody can read the message
	 * of the sender player 
	 * 
	 * Command to active:
	 * 
	 * 
	 *                  /channel
	 * 
	 */
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Only players with the channel permission can toggle; others are ignored silently.
		if(!(sender instanceof ProxiedPlayer)) 
			return;
		
		ProxiedPlayer player = (ProxiedPlayer) sender;
		
		if(!(player.hasPermission("cloudchat.channel")))
			return;
		
		// The player's entry must already exist in the channel map. SERVER turns to GLOBAL and
		// GLOBAL to SERVER; any other value is left as it is with no message.
		if(CloudChat.getInstance().getChannelMap().get(player.getUniqueId()).equals(ChannelType.SERVER)) {
			CloudChat.getInstance().getChannelMap().put(player.getUniqueId(), ChannelType.GLOBAL);
			
			player.sendMessage(new TextComponent(CloudChat.PREFIX + "§aChannel changed to GLOBAL. §6§lCarefull: §cEverybody can read your message"));
			
		} else if(CloudChat.getInstance().getChannelMap().get(player.getUniqueId()).equals(ChannelType.GLOBAL)) {
			CloudChat.getInstance().getChannelMap().put(player.getUniqueId(), ChannelType.SERVER);
			
			player.sendMessage(new TextComponent(CloudChat.PREFIX + "§aChannel changed to SERVER"));
		}
	}

}
