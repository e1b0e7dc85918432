/*
 * Sets up the config file in the given data folder with defaults for the plugin's settings.
 */
package de.valrovio.cloudchat.util.file;

import de.valrovio.cloudchat.util.BungeeFile;

import java.io.File;
import java.util.Arrays;

public class ConfigFile extends BungeeFile {

    public ConfigFile(File datafolder) {
        super(datafolder, "config");
        // ChatListener compares these with the server group, the part of a server name before the
        // first dash.
        this.addDefault("blacklisted-servergroups", Arrays.asList("bedwars", "qsg"));
        this.addDefault("date.layout", "dd-MM-yyyy");
        this.addDefault("teamchat.Enabled", true);
        this.addDefault("adminchat.Enabled", true);
        this.addDefault("custom-me", "&cMe");
        this.addDefault("global.Enabled", true);
    }
}
