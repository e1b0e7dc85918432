/*
 * Stand-in for CloudNet's record of a player who is online somewhere in the network.
 */
package de.dytanic.cloudnet.player;

import de.dytanic.cloudnet.permission.PermissionEntity;

import java.util.UUID;

public class PlayerWhereAmI {

    private final UUID uniqueId;

    private final String name;

    private final String server;

    private final PlayerMetaData playerMetaData;

    public PlayerWhereAmI(UUID uniqueId, String name, String server, String permissionGroup) {
        this.uniqueId = uniqueId;
        this.name = name;
        this.server = server;
        this.playerMetaData = new PlayerMetaData(new PermissionEntity(permissionGroup));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public String getServer() {
        return server;
    }

    public PlayerMetaData getPlayerMetaData() {
        return playerMetaData;
    }
}
