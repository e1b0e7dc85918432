/*
 * Stand-in for CloudNet's meta data of a player: here only their permission entity.
 */
package de.dytanic.cloudnet.player;

import de.dytanic.cloudnet.permission.PermissionEntity;

public class PlayerMetaData {

    private final PermissionEntity permissionEntity;

    public PlayerMetaData(PermissionEntity permissionEntity) {
        this.permissionEntity = permissionEntity;
    }

    public PermissionEntity getPermissionEntity() {
        return permissionEntity;
    }
}
