package de.ralladex.plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Per-player radii are kept in memory only, keyed by UUID. This class never removes entries.
 */
public class PlayerRadiusManager {

    private final RallaDexPlugin plugin;
    private final Map<UUID, Double> playerRadii = new HashMap<>();

    public PlayerRadiusManager(RallaDexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Gibt den gespeicherten Radius eines Spielers zurück.
     * Fällt auf den Standard-Radius zurück, wenn kein Radius gesetzt ist.
     */
    public double getRadius(Player player) {
        // The default is read from the config on every call, so a reloaded default-radius applies
        // to every player without an own value.
        return playerRadii.getOrDefault(player.getUniqueId(),
                plugin.getConfig().getDouble("default-radius", 5.0));
    }

    /**
     * Setzt den Radius eines Spielers.
     */
    public void setRadius(Player player, double radius) {
        playerRadii.put(player.getUniqueId(), radius);
    }

    public double getMaxRadius() {
        return plugin.getConfig().getDouble("max-radius", 20.0);
    }

    public double getDefaultRadius() {
        return plugin.getConfig().getDouble("default-radius", 5.0);
    }
}
