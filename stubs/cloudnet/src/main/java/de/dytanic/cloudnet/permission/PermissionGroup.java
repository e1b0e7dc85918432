/*
 * Stand-in for CloudNet's permission group, as the stand-in proxy defines it.
 */
package de.dytanic.cloudnet.permission;

public class PermissionGroup {

    private final String name;

    private final String prefix;

    private final String suffix;

    private final String display;

    public PermissionGroup(String name, String prefix, String suffix, String display) {
        this.name = name;
        this.prefix = prefix;
        this.suffix = suffix;
        this.display = display;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDisplay() {
        return display;
    }
}
