/*
 * Sets up the layout file with default chat templates, one per chat kind, written with & color
 * codes and $ placeholders.
 */
package de.valrovio.cloudchat.util.file;

import de.valrovio.cloudchat.util.BungeeFile;

import java.io.File;

public class LayoutFile extends BungeeFile{

    public LayoutFile(File datafolder) {
        super(datafolder, "layout");
        // ChatListener fills $date, $server, $channel, $prefix, $sender and $message here, then
        // turns & into section signs.
        this.addDefault("layout.global", "&e$date &d$server &7[$channel&7] $prefix &3$sender &b>> &r$message");
        this.addDefault("layout.private", "$senderprefix &e$sender &3► $recieverprefix &c$reciever &b>> &r$message");
        this.addDefault("layout.server", "&7[$channel&7] $prefix &e$sender &7: $message");
        this.addDefault("layout.teamchat", "&7[&9TC&7] $prefix &e$sender &7: $message");
        this.addDefault("layout.adminchat", "&7[&cAC&7] $prefix &e$sender &7: $message");
    }
}
