// Stand-in for Bukkit's Location: a point in a world.
package org.bukkit;

public class Location {

    private final World world;
    final double x;
    final double y;
    final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Measures across worlds in this stub; Bukkit throws IllegalArgumentException when the two
     * worlds differ.
     */
    public double distance(Location other) {
        return Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2));
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
