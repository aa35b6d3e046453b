// Stand-in for Paper's Bukkit facade: hands on the running stand-in server's scheduler and worlds.
package org.bukkit;

import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static StandInServer server;

    private Bukkit() {
    }

    static void setServer(StandInServer running) {
        server = running;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }
}
