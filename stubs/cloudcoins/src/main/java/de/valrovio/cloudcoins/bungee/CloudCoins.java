/*
 * Stand-in for the CloudCoins-P plug-in: only its presence on the proxy, so that other plug-ins find it.
 * The balances are in BungeeCoinsAPI.
 */
package de.valrovio.cloudcoins.bungee;

import net.md_5.bungee.api.plugin.Plugin;

public class CloudCoins extends Plugin {
}
