/*
 * Merges dropped item entities of the same kind into fewer, fuller stacks. startTask schedules
 * stackAllWorlds, which scans every world and pairs items within default-radius of a base item;
 * stackAroundLocation does the same on demand inside a sphere around a point. Both use one rule: a
 * non-full base absorbs similar items until it reaches its maximum stack size, and absorbed
 * entities are removed and noted in a merged set. The task field is written by startTask and read
 * by stopTask.
 */
package de.ralladex.plugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class StackManager {

    private final RallaDexPlugin plugin;
    private BukkitTask task;

    public StackManager(RallaDexPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Startet die periodische Stapelungsaufgabe.
     */
    public void startTask() {
        // The interval is in ticks; the default of 20 is one second at the normal 20 ticks per
        // second.
        long interval = plugin.getConfig().getLong("stack-interval-ticks", 20);

        // The first run waits 20 ticks; runTaskTimer runs on the main thread, which lets the pass
        // touch entities directly.
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::stackAllWorlds, 20L, interval);
    }

    public void stopTask() {
        // task is null if startTask never ran, and the cancelled check avoids cancelling the same
        // task twice.
        if (task != null && !task.isCancelled()) {
            task.cancel();
        }
    }

    /**
     * Führt die Stapelung für alle Welten durch.
     */
    private void stackAllWorlds() {
        for (World world : Bukkit.getWorlds()) {
            stackItemsInWorld(world);
        }
    }

    /**
     * Durchsucht alle Item-Entities in einer Welt und stapelt identische Items,
     * die sich im konfigurierten Standard-Radius voneinander befinden.
     */
    private void stackItemsInWorld(World world) {
        // Read once per world on each run; radii set by players are not used here.
        double defaultRadius = plugin.getConfig().getDouble("default-radius", 5.0);

        // Alle Item-Entities in der Welt sammeln
        List<Item> items = new ArrayList<>();
        // The list is a snapshot, so entities removed while merging stay in it and are filtered
        // later by isDead and the merged set.
        for (Entity entity : world.getEntities()) {
            if (entity instanceof Item item && !item.isDead()) {
                items.add(item);
            }
        }

        // Only absorbed entities go into merged. An item that already served as base is not
        // marked, so a later base may still absorb it.
        Set<UUID> merged = new HashSet<>();

        for (Item base : items) {
            if (merged.contains(base.getUniqueId()) || base.isDead()) {
                continue;
            }

            ItemStack baseStack = base.getItemStack();
            // The limit comes from the material, e.g. 64 for most blocks, so items with a limit of
            // 1 are always skipped below.
            int maxStackSize = baseStack.getMaxStackSize();

            // Bereits voll gestapelte Items überspringen
            if (baseStack.getAmount() >= maxStackSize) {
                continue;
            }

            for (Item other : items) {
                if (other.getUniqueId().equals(base.getUniqueId())
                        || merged.contains(other.getUniqueId())
                        || other.isDead()) {
                    continue;
                }

                if (!other.getWorld().equals(base.getWorld())) {
                    continue;
                }

                // Distance is measured from the base, not between all pairs: with radius 5, items
                // 5 blocks on either side of a base both merge into it although they are 10 apart.
                double distance = base.getLocation().distance(other.getLocation());
                if (distance > defaultRadius) {
                    continue;
                }

                ItemStack otherStack = other.getItemStack();

                // Nur gleiche Items stapeln
                if (!baseStack.isSimilar(otherStack)) {
                    continue;
                }

                // Recomputed on every match because baseStack grows. Example: base 40 of 64 and
                // other 30 give space 24; 30 exceeds 24, so base becomes 64 and other keeps 6.
                int spaceInBase = maxStackSize - baseStack.getAmount();
                // Reached after an exact fill: base 40 plus other 24 makes 64, the loop goes on,
                // and the next similar item finds no space.
                if (spaceInBase <= 0) {
                    break; // Base ist voll
                }

                int otherAmount = otherStack.getAmount();

                if (otherAmount <= spaceInBase) {
                    // Gesamtes 'other'-Stack passt in 'base'
                    baseStack.setAmount(baseStack.getAmount() + otherAmount);
                    base.setItemStack(baseStack);
                    other.remove();
                    merged.add(other.getUniqueId());
                } else {
                    // Nur einen Teil des 'other'-Stacks übernehmen
                    baseStack.setAmount(maxStackSize);
                    base.setItemStack(baseStack);

                    // other stays in the world with the remainder and is not marked merged, so it
                    // may still act as a base later in the outer loop.
                    otherStack.setAmount(otherAmount - spaceInBase);
                    other.setItemStack(otherStack);
                    break; // Base ist jetzt voll
                }
            }
        }
    }

    /**
     * Stapelt Items in der Nähe eines bestimmten Ortes mit einem benutzerdefinierten Radius.
     * Wird vom /ralladex-Befehl verwendet.
     *
     * @param center Der Ort, um den herum gestapelt werden soll.
     * @param radius Der Suchradius.
     * @return Anzahl der durchgeführten Stapelungen.
     */
    public int stackAroundLocation(Location center, double radius) {
        // A location without a world gives 0 and stacks nothing.
        if (center.getWorld() == null) {
            return 0;
        }

        // getNearbyEntities searches a box with half-size radius. The distance checks narrow this
        // to a sphere around center, for bases and others alike.
        Collection<Entity> nearby = center.getWorld().getNearbyEntities(
                center, radius, radius, radius);

        List<Item> items = new ArrayList<>();
        for (Entity entity : nearby) {
            if (entity instanceof Item item && !item.isDead()
                    && center.distance(item.getLocation()) <= radius) {
                items.add(item);
            }
        }

        Set<UUID> merged = new HashSet<>();
        // Counts merge steps, not items: three full absorptions and one partial top-up return 4.
        int stackedCount = 0;

        for (Item base : items) {
            if (merged.contains(base.getUniqueId()) || base.isDead()) {
                continue;
            }

            ItemStack baseStack = base.getItemStack();
            int maxStackSize = baseStack.getMaxStackSize();

            if (baseStack.getAmount() >= maxStackSize) {
                continue;
            }

            // Unlike the periodic pass, partners are chosen by their distance to center, so two
            // similar items up to twice the radius apart can merge.
            for (Item other : items) {
                if (other.getUniqueId().equals(base.getUniqueId())
                        || merged.contains(other.getUniqueId())
                        || other.isDead()) {
                    continue;
                }

                double distance = center.distance(other.getLocation());
                if (distance > radius) {
                    continue;
                }

                ItemStack otherStack = other.getItemStack();

                if (!baseStack.isSimilar(otherStack)) {
                    continue;
                }

                int spaceInBase = maxStackSize - baseStack.getAmount();
                if (spaceInBase <= 0) {
                    break;
                }

                int otherAmount = otherStack.getAmount();

                if (otherAmount <= spaceInBase) {
                    baseStack.setAmount(baseStack.getAmount() + otherAmount);
                    base.setItemStack(baseStack);
                    other.remove();
                    merged.add(other.getUniqueId());
                    stackedCount++;
                } else {
                    baseStack.setAmount(maxStackSize);
                    base.setItemStack(baseStack);

                    otherStack.setAmount(otherAmount - spaceInBase);
                    other.setItemStack(otherStack);
                    stackedCount++;
                    break;
                }
            }
        }

        return stackedCount;
    }
}
