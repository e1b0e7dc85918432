/*
 * Stand-in for CloudNet's permission entity of a player: the name of the player's group.
 */
package de.dytanic.cloudnet.permission;

public class PermissionEntity {

    private final String permissionGroup;

    public PermissionEntity(String permissionGroup) {
        this.permissionGroup = permissionGroup;
    }

    public String getPermissionGroup() {
        return permissionGroup;
    }
}
