package de.valrovio.cloudchat.util;

public enum ChannelType {

    /**
     * The global channel chat
     */
    GLOBAL,

    /**
     * The server channel chat (When player are on the same server)
     */
    SERVER;
}
