/*
 * Answers a player's last private-message contact by putting that contact's name in front of the
 * typed words and running PrivateCommand with them.
 */
package de.valrovio.cloudchat.command;

import de.valrovio.cloudchat.CloudChat;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReplyCommand extends Command {

	public ReplyCommand(String name) {
		super(name);
	}

	/**
	 * 
	 * ReplyCommand answers the last contact of the sender
	 * with a private message, as /private would send it.
	 * 
	 * Command to active:
	 *               	    /reply <Message> or
	 *             				/r <Message>
	 * 
	 */
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Console senders and players without cloudchat.private get no answer at all.
		if(!(sender instanceof ProxiedPlayer))
			return;
		
		ProxiedPlayer player = (ProxiedPlayer) sender;
		
		if(!(player.hasPermission("cloudchat.private")))
			return;
		
		if(args.length == 0) {
			player.sendMessage(new TextComponent(CloudChat.PREFIX + "§c/" + getName() + " <Message>"));
			return;
		}
		
		String target = CloudChat.getInstance().getLastContactMap().get(player);
		
		if(target == null) {
			player.sendMessage(new TextComponent(CloudChat.PREFIX + "§cYou have nobody to reply to"));
			return;
		}
		
		// For /r hey there with last contact Bob, {hey, there} becomes {Bob, hey, there}.
		String[] privateArgs = new String[args.length + 1];
		privateArgs[0] = target;
		System.arraycopy(args, 0, privateArgs, 1, args.length);
		
		// getName() is passed on, so the new PrivateCommand carries this command's name.
		new PrivateCommand(getName()).execute(player, privateArgs);
	}

}
