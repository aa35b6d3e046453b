/*
 * Runs /ralladex for players. With no argument it prints a help panel built from
 * PlayerRadiusManager's current, default and maximum radius. With a number it checks the range,
 * stores the radius and calls StackManager.stackAroundLocation at the player's position, then
 * reports how many merge steps happened. Both managers are fetched from the plugin on each call,
 * so onEnable must create them before this handler is registered.
 */
package de.ralladex.plugin;

import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles /ralladex <radius>. It stores the player's radius and then stacks once around the
 * player. Every branch returns true, so Bukkit never prints the usage text.
 */
public class RallaDexCommand implements CommandExecutor, TabCompleter {

    private final RallaDexPlugin plugin;

    public RallaDexCommand(RallaDexPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a Player has a location to stack around and a UUID to key the stored radius, so the
        // console and other senders just get a red message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Dieser Befehl kann nur von Spielern genutzt werden.", NamedTextColor.RED));
            return true;
        }

        PlayerRadiusManager radiusManager = plugin.getPlayerRadiusManager();

        // No argument shows the help panel rather than an error; arguments after args[0] are
        // ignored.
        if (args.length == 0) {
            sendHelp(player, radiusManager);
            return true;
        }

        double radius;
        // Text like "abc" throws and gets the example message; "NaN" and "Infinity" parse without
        // error and are left to the range checks below.
        try {
            radius = Double.parseDouble(args[0]);
        } catch (NumberFormatException e) {
            player.sendMessage(Component.text("✗ ", NamedTextColor.RED)
                    .append(Component.text("Bitte gib eine gültige Zahl an. Beispiel: ", NamedTextColor.GRAY))
                    .append(Component.text("/ralladex 10", NamedTextColor.YELLOW)));
            return true;
        }

        // The accepted range is 1 to max-radius, with both ends inclusive. Fractions such as 2.5
        // also pass. NaN fails the first check.
        if (!(radius >= 1)) {
            player.sendMessage(Component.text("✗ ", NamedTextColor.RED)
                    .append(Component.text("Der Radius muss mindestens 1 sein.", NamedTextColor.GRAY)));
            return true;
        }

        // max-radius is read from the config on every call, 20.0 if absent. With that default, 25
        // is rejected here and 20 passes; Infinity is rejected too while the maximum is finite.
        double maxRadius = radiusManager.getMaxRadius();
        if (radius > maxRadius) {
            player.sendMessage(Component.text("✗ ", NamedTextColor.RED)
                    .append(Component.text("Der maximale Radius beträgt ", NamedTextColor.GRAY))
                    .append(Component.text(maxRadius + " Blöcke", NamedTextColor.YELLOW))
                    .append(Component.text(".", NamedTextColor.GRAY)));
            return true;
        }

        // The radius is stored even when nothing stacks, and the help panel shows it; the periodic
        // pass in StackManager reads default-radius instead.
        radiusManager.setRadius(player, radius);

        // Sofort in der Umgebung stapeln
        int stacked = plugin.getStackManager().stackAroundLocation(player.getLocation(), radius);

        player.sendMessage(Component.text("━━━━━━━━━━━━━━━━━━━━━━", NamedTextColor.DARK_AQUA));
        player.sendMessage(Component.text("  ✔ RallaDex ", NamedTextColor.AQUA, TextDecoration.BOLD)
                .append(Component.text("Radius gesetzt!", NamedTextColor.GREEN)));
        player.sendMessage(Component.text("  Radius: ", NamedTextColor.GRAY)
                .append(Component.text(radius + " Blöcke", NamedTextColor.YELLOW)));
        // stacked counts merge steps, not items moved: a full absorption and a partial top-up each
        // add one, so 0 hides this line.
        if (stacked > 0) {
            player.sendMessage(Component.text("  Sofort gestapelt: ", NamedTextColor.GRAY)
                    .append(Component.text(stacked + " Item-Gruppen", NamedTextColor.GREEN)));
        }
        player.sendMessage(Component.text("━━━━━━━━━━━━━━━━━━━━━━", NamedTextColor.DARK_AQUA));

        return true;
    }

    private void sendHelp(Player player, PlayerRadiusManager radiusManager) {
        // getRadius falls back to default-radius for a player who never set one, so with the
        // default config a new player sees 5.0 here.
        double current = radiusManager.getRadius(player);
        double max = radiusManager.getMaxRadius();
        double def = radiusManager.getDefaultRadius();

        player.sendMessage(Component.text("━━━━━━━━━━━━━━━━━━━━━━", NamedTextColor.DARK_AQUA));
        player.sendMessage(Component.text("  RallaDex ", NamedTextColor.AQUA, TextDecoration.BOLD)
                .append(Component.text("v1.0", NamedTextColor.GRAY)));
        player.sendMessage(Component.text("  Stapelt gleiche Items automatisch zusammen.", NamedTextColor.GRAY));
        player.sendMessage(Component.text(""));
        player.sendMessage(Component.text("  Befehl: ", NamedTextColor.GRAY)
                .append(Component.text("/ralladex <radius>", NamedTextColor.YELLOW)));
        player.sendMessage(Component.text("  Alias:  ", NamedTextColor.GRAY)
                .append(Component.text("/as <radius>", NamedTextColor.YELLOW)));
        player.sendMessage(Component.text(""));
        // Doubles are concatenated as Java prints them, e.g. "5.0 Blöcke".
        player.sendMessage(Component.text("  Dein Radius:     ", NamedTextColor.GRAY)
                .append(Component.text(current + " Blöcke", NamedTextColor.GREEN)));
        player.sendMessage(Component.text("  Standard-Radius: ", NamedTextColor.GRAY)
                .append(Component.text(def + " Blöcke", NamedTextColor.WHITE)));
        player.sendMessage(Component.text("  Max. Radius:     ", NamedTextColor.GRAY)
                .append(Component.text(max + " Blöcke", NamedTextColor.WHITE)));
        player.sendMessage(Component.text("━━━━━━━━━━━━━━━━━━━━━━", NamedTextColor.DARK_AQUA));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The list is fixed and ignores max-radius: if the maximum is lowered to 10, picking 15 or
        // 20 is rejected by onCommand.
        if (args.length == 1) {
            return Arrays.asList("1", "3", "5", "10", "15", "20");
        }
        return List.of();
    }
}
