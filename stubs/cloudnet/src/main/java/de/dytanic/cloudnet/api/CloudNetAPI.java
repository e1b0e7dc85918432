/*
 * Stand-in for CloudNet's API, which no registry serves. It answers from the online players and
 * permission groups that the stand-in proxy puts into it.
 */
package de.dytanic.cloudnet.api;

import de.dytanic.cloudnet.permission.PermissionGroup;
import de.dytanic.cloudnet.player.PlayerWhereAmI;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CloudNetAPI {

    private static final CloudNetAPI instance = new CloudNetAPI();

    private final Map<UUID, PlayerWhereAmI> onlinePlayers = new HashMap<>();

    private final Map<String, PermissionGroup> permissionGroups = new HashMap<>();

    public static CloudNetAPI getInstance() {
        return instance;
    }

    public Map<UUID, PlayerWhereAmI> getOnlinePlayers() {
        return onlinePlayers;
    }

    public Map<String, PermissionGroup> getPermissionGroups() {
        return permissionGroups;
    }

    public PlayerWhereAmI getOnlinePlayer(UUID uniqueId) {
        return onlinePlayers.get(uniqueId);
    }

    public PlayerWhereAmI getOnlinePlayer(String name) {
        for (PlayerWhereAmI player : onlinePlayers.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public PermissionGroup getPermissionGroup(String name) {
        return permissionGroups.get(name);
    }
}
