package de.valrovio.cloudchat.command;

import de.dytanic.cloudnet.api.CloudNetAPI;
import de.dytanic.cloudnet.bukkitproxy.api.CloudProxy;
import de.dytanic.cloudnet.lib.document.Document;
import de.dytanic.cloudnet.permission.PermissionGroup;
import de.dytanic.cloudnet.player.PlayerWhereAmI;
import de.valrovio.cloudchat.CloudChat;
import de.valrovio.cloudcoins.bungee.api.BungeeCoinsAPI;

import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class PrivateCommand extends Command {

	public PrivateCommand(String name) {
		super(name);
	}
	
	/** 		
	 * 
	 * PrivateChat is a command. It gives the sender the oppotunity
	 * to send other players personalized messages in private namely.
	 * 
	 * Other players cant see those messages 
	 * 
	 * 
	 * Command to active:
	 *               	    /private <Name> <Message> or
	 *             				/msg <Name> <Message> 
	 * 
	 * 
	 */
	
	
	@Override
	public void execute(CommandSender sender, String[] args) {
		if(!(sender instanceof ProxiedPlayer))
			return;
	
		
		ProxiedPlayer player = (ProxiedPlayer) sender;
		
		
		if(!(player.hasPermission("cloudchat.private")))
			return;
		
		if(args.length == 0) {
			// getName() is the alias that was used, so the usage hint shows /private or /msg to
			// match.
			player.sendMessage(new TextComponent(CloudChat.PREFIX + "§c/" + getName() + " <Name> <Message>"));
			
		} else if(args.length == 1) {
			player.sendMessage(new TextComponent(CloudChat.PREFIX + "§c/" + getName() + " " + args[0] + " <Message>"));
		} else if(args.length >= 2) {
		
			
		
			
			PlayerWhereAmI target = CloudNetAPI.getInstance().
					getOnlinePlayer(args[0]);
			
		
			// Writing to oneself falls through to the same "not online" reply as an unknown name.
			if(target != null && !target.getUniqueId().equals(player.getUniqueId())) {
				
			UUID targetuuid = target.getUniqueId();
			
			StringBuilder builder = new StringBuilder();
			
			// Starts at 1 because args[0] is the target name; each word gets a trailing space.
			for(int i = 1; i < args.length; i++) {
				builder.append(args[i] + " ");
			}
			
			
			String format = CloudChat.getInstance().getLayoutFile().getString("layout.private");
			String message = builder.toString();
			
			
			PermissionGroup sendergroup = CloudNetAPI.getInstance().getPermissionGroup(CloudNetAPI.getInstance().getOnlinePlayer(player.getUniqueId()).getPlayerMetaData().getPermissionEntity().getPermissionGroup());
			PermissionGroup targetgroup = CloudNetAPI.getInstance().getPermissionGroup(CloudNetAPI.getInstance().getOnlinePlayer(targetuuid).getPlayerMetaData().getPermissionEntity().getPermissionGroup());
		
			format = format.replace("$senderprefix", sendergroup.getPrefix());	
			
			// Server names come from CloudNet's online-player record for each UUID.
			format = format.replace("$senderserver", CloudNetAPI.getInstance().getOnlinePlayer(player.getUniqueId()).getServer());
			
			
			format = format.replace("$date", CloudChat.getInstance().getDate());
			
			
			format = format.replace("$sendersuffix", sendergroup.getSuffix());
			
			format = format.replace("$senderdisplay", sendergroup.getDisplay());
			
			format = format.replace("$recieversuffix", targetgroup.getSuffix());
			
			format = format.replace("$recieverdisplay", targetgroup.getDisplay());
			
			format = format.replace("$recieverprefix", targetgroup.getPrefix());
			
			
			
			
			format = format.replace("$recieverserver", CloudNetAPI.getInstance().getOnlinePlayer(target.getUniqueId()).getServer());
			
			// Without CloudCoins, the $sendercoins and $recievercoins placeholders stay in the
			// text.
			if(CloudChat.getInstance().isCloudCoinsInstalled()) {
				format = format.replace("$sendercoins", BungeeCoinsAPI.getCoins(player.getName()) + "");
				format = format.replace("$recievercoins", BungeeCoinsAPI.getCoins(target.getName()) + "");
			}
			
			// plain names last, so longer placeholders starting with them are replaced first
			format = format.replace("$sender", player.getName());
			
			format = format.replace("$reciever", target.getName());
			
		
		
			format = format.replace("$message", message);
			
			
			// This runs after the message is inserted, so an '&' in the player's text is converted
			// too.
			format = format.replace('&', '§');
			
			// Sender and receiver travel as UUID strings alongside the finished text.
			CloudProxy.getInstance().sendCustomProxyMessage("cloudchat_privatechannel", new Document()
					.append("message", format)
					.append("sender", player.getUniqueId().toString())
					.append("reciever", targetuuid.toString()));
			
			
	
			
			// This is the local player object for the target, used as the key for the last-contact
			// entry; null when the target is on another proxy.
			ProxiedPlayer targetp = ProxyServer.getInstance().getPlayer(targetuuid);
			
			// Both directions are written, so afterwards each player's last contact is the other
			// one; the target's only when the target is on this proxy.
			if(CloudChat.getInstance().getLastContactMap().containsKey(player)) {
				CloudChat.getInstance().getLastContactMap().remove(player);
			} 
			
			CloudChat.getInstance().getLastContactMap().put(player, target.getName());
						
			if(targetp != null) {
			if(CloudChat.getInstance().getLastContactMap().containsKey(targetp))
				CloudChat.getInstance().getLastContactMap().remove(targetp);

			CloudChat.getInstance().getLastContactMap().put(targetp, player.getName());
			}
			
			} else {
				player.sendMessage(new TextComponent(CloudChat.PREFIX + "§cThis player is not online"));
			}
		}
	}
}
