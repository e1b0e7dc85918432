package de.valrovio.cloudchat;

import de.valrovio.cloudchat.command.AdminchatCommand;
import de.valrovio.cloudchat.command.ChannelCommand;
import de.valrovio.cloudchat.command.PrivateCommand;
import de.valrovio.cloudchat.command.ReplyCommand;
import de.valrovio.cloudchat.command.TeamchatCommand;
import de.valrovio.cloudchat.listener.ChatListener;
import de.valrovio.cloudchat.listener.GlobalMessageListener;
import de.valrovio.cloudchat.listener.JoinListener;
import de.valrovio.cloudchat.listener.QuitListener;
import de.valrovio.cloudchat.util.ChannelType;
import de.valrovio.cloudchat.util.file.ConfigFile;
import de.valrovio.cloudchat.util.file.LayoutFile;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;

/**
 * CloudChat is a plugin for Bungee-Servers.
 * CloudChat is made for CloudNet and CloudCoins.
 * You can use Global-, Adminchat, Teamchat and Private messages.
 */

public class CloudChat extends Plugin {
	
	/**
	 * 
	 * True if the plugin "CloudCoins-P" is loaded.
	 * 
	 * Otherwise this bool will be false.
	 */
	private boolean cloudCoinsInstalled;
	
	/**
	 * Stays false until the check scheduled in onEnable has run, so coin placeholders are left as
	 * written during the first second.
	 */
	public boolean isCloudCoinsInstalled() {
		return cloudCoinsInstalled;
	}
	
	/**
	 * 
	 * Maps a ProxiedPlayer to the name of their last contact, who may be on another proxy
	 */
	private ConcurrentHashMap<ProxiedPlayer, String> lastContactMap;
	
	/**
	 * 
	 * The ChannelType of each player, switched with /channel
	 */
	private HashMap<UUID, ChannelType> channelMap;
	
	private HashMap<String, UUID> uuidMap;
	
	private HashMap<InetAddress, UUID> addressMap;
	
	
	/**
	 * Each private message stores both directions, so a player maps to whoever they last wrote to
	 * or heard from.
	 */
	public ConcurrentHashMap<ProxiedPlayer, String> getLastContactMap() {
		return lastContactMap;
	}
	public HashMap<UUID, ChannelType> getChannelMap() {
		return channelMap;
	}
	public HashMap<String, UUID> getUuidMap() {
		return uuidMap;
	}
	public HashMap<InetAddress, UUID> getAddressMap() {
		return addressMap;
	}
	
	
	
	/**
	 * Defines the Prefix
	 */
	public static final String PREFIX = "§7[§bCloudChat§7] §r";
	
	
	/**
	 * Instance of CloudChat
	 */
	private static CloudChat instance;
	
	public static CloudChat getInstance() {
		return instance;
	}
	
	
	/**
	 * 
	 * Configfile of CloudChat
	 */
	
	private ConfigFile configFile;
	
	public ConfigFile getConfigFile() {
		return configFile;
	}
	
	
	/**
	 * Layoutfile of CloudChat
	 */
	private LayoutFile layoutFile;
	
	public LayoutFile getLayoutFile() {
		return layoutFile;
	}
	
	
	
	
	/**
	 * 
	 * onEnable is anything that will be 
	 * executed if CloudChat is started 
	 * 
	 */
	@Override
	public void onEnable() {
		
		// Set first, since the listeners and commands registered below reach the plugin only
		// through getInstance().
		instance = this;
		
		// All maps exist before any listener is registered, so handlers never see a null map.
		this.channelMap = new HashMap<>();
		
		this.addressMap = new HashMap<>();
		
		this.uuidMap = new HashMap<>();
		
		this.lastContactMap = new ConcurrentHashMap<>();
		
		// The config must be loaded here because the Enabled flags below are read from it.
		this.configFile = new ConfigFile(getDataFolder());
		
		this.layoutFile = new LayoutFile(getDataFolder());
		
		
		ProxyServer.getInstance().getPluginManager()
		.registerListener(this, new GlobalMessageListener());
		
		ProxyServer.getInstance().getPluginManager()
		.registerListener(this, new ChatListener());
		
		ProxyServer.getInstance().getPluginManager()
		.registerListener(this, new QuitListener());
		
		ProxyServer.getInstance().getPluginManager()
		.registerListener(this, new JoinListener());	
		
		// Flags are read once at enable time, so a change only takes effect on the next enable.
		// Each alias is its own Command instance.
		if(this.getConfigFile().getConfig().getBoolean("adminchat.Enabled")) {
			ProxyServer.getInstance().getPluginManager()
			.registerCommand(this, new AdminchatCommand("adminchat"));
			
			ProxyServer.getInstance().getPluginManager()
			.registerCommand(this, new AdminchatCommand("ac"));
		}
		
		if(this.getConfigFile().getConfig().getBoolean("teamchat.Enabled")) {
			ProxyServer.getInstance().getPluginManager()
			.registerCommand(this, new TeamchatCommand("teamchat"));
			
			ProxyServer.getInstance().getPluginManager()
			.registerCommand(this, new TeamchatCommand("tc"));
		}
		
		if(this.getConfigFile().getConfig().getBoolean("global.Enabled")) {
			ProxyServer.getInstance().getPluginManager()
			.registerCommand(this, new ChannelCommand("channel"));
		}
		
		// Reply and private commands are always registered, whatever the config says.
		ProxyServer.getInstance().getPluginManager()
		.registerCommand(this, new ReplyCommand("reply"));
		
		ProxyServer.getInstance().getPluginManager()
		.registerCommand(this, new ReplyCommand("r"));
		
		ProxyServer.getInstance().getPluginManager()
		.registerCommand(this, new PrivateCommand("private"));
		
		ProxyServer.getInstance().getPluginManager()
		.registerCommand(this, new PrivateCommand("msg"));
		
		
		/*
		 * Checks for CloudCoins one second after enabling
		 */
		ProxyServer.getInstance().getScheduler().schedule(this, new Runnable() {
			@Override
			public void run() {
				
				// Checked after a one-second delay; until then the flag keeps its default of
				// false.
				cloudCoinsInstalled = 
						ProxyServer.getInstance().getPluginManager().getPlugin("CloudCoins-P") != null;			
			}
		}, 1, TimeUnit.SECONDS);
		
		
		
		
		
	}
	
	/**
	 * 
	 * This method defines the DateFormat
	 * of for example "$date" 
	 * 
	 * @return String
	 */
	public String getDate() {
		Date date = new Date();
		// A new formatter is built per call, so no SimpleDateFormat instance is shared between
		// threads. The pattern comes from "date.layout".
		SimpleDateFormat format = new SimpleDateFormat(getInstance().getConfigFile().getString("date.layout"));
		return format.format(date);
	}
	
	
	
	
	
	
	

}
