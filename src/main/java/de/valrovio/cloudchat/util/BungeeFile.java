package de.valrovio.cloudchat.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * A YAML file <datafolder>/<name>.yml, created when it is missing.
 */
public class BungeeFile {

    private final File file;

    private final Configuration config;

    public BungeeFile(File datafolder, String name) {
        this.file = new File(datafolder, name + ".yml");
        try {
            datafolder.mkdirs();
            file.createNewFile();
            this.config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Sets and saves the value only where the file does not hold the path yet, so an edited value stays.
     */
    public void addDefault(String path, Object value) {
        if (config.contains(path)) {
            return;
        }
        config.set(path, value);
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Configuration getConfig() {
        return config;
    }

    public String getString(String path) {
        return config.getString(path);
    }
}
