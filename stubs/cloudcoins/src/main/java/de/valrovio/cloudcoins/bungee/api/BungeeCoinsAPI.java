/*
 * Stand-in for the API of the CloudCoins-P plug-in. The balances come from
 * plugins/CloudCoins-P/coins.yml, a line "<player name>: <amount>" each.
 */
package de.valrovio.cloudcoins.bungee.api;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeeCoinsAPI {

    public static int getCoins(String playerName) {
        File dataFolder = ProxyServer.getInstance().getPluginManager().getPlugin("CloudCoins-P").getDataFolder();
        try {
            return ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(dataFolder, "coins.yml")).getInt(playerName);
        } catch (IOException e) {
            // without coins.yml nobody has coins yet
            return 0;
        }
    }
}
