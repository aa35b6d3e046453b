// Stand-in for the Paper server that loads the plug-in: it reads console lines instead of serving players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, CommandSender> senders = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PrintStream out;
    private JavaPlugin plugin;

    public StandInServer(PrintStream out) {
        this.out = out;
        senders.put("console", message -> out.println("[console] " + PlainTextComponentSerializer.plainText().serialize(message)));
        // Replaces any earlier server every time, unlike Bukkit.setServer, which throws once a
        // server is set.
        Bukkit.setServer(this);
    }

    /** Usage: StandInServer <plug-in jar>; the data folder is plugins/<name>/ under the working directory. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        StandInServer server = new StandInServer(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        server.load(Path.of(args[0]), Path.of("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.console(line);
        }
        server.disable();
    }

    /** Loads a plug-in jar (or classes folder) as a server does: plugin.yml names its main class and commands. */
    @SuppressWarnings("unchecked")
    public void load(Path jar, Path pluginsFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
            Map<String, Object> properties = entry.getValue() == null ? Map.of() : entry.getValue();
            PluginCommand command = new PluginCommand(String.valueOf(properties.getOrDefault("usage", "/" + entry.getKey())));
            commands.put(entry.getKey(), command);
            for (String alias : (List<String>) properties.getOrDefault("aliases", List.of())) {
                commands.put(alias, command);
            }
        }
        // Only name, main and the commands with their usage and aliases are read from plugin.yml;
        // Paper also reads keys such as version and depend.
        String name = String.valueOf(description.get("name"));
        plugin = Class.forName(String.valueOf(description.get("main")), true, loader)
                .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugin.init(name, pluginsFolder.resolve(name), commands);
        // Enables straight after construction with no onLoad call first, unlike a real server.
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    BukkitScheduler getScheduler() {
        return scheduler;
    }

    List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    private Location at(String world, String[] words, int from) {
        // A world comes into being the first time a line names it, whereas a Paper server loads
        // its worlds at startup.
        return new Location(worlds.computeIfAbsent(world, World::new), Double.parseDouble(words[from]),
                Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    /** Carries out one console line; see the README for the lines it knows. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> {
                    Player player = new Player(words[1], at(words[2], words, 3), out);
                    senders.put(words[1], player);
                    player.getWorld().addEntity(player);
                }
                case "drop" -> {
                    Item item = new Item(at(words[1], words, 4), new ItemStack(words[2], Integer.parseInt(words[3])));
                    item.getWorld().addEntity(item);
                }
                case "run", "tab" -> {
                    CommandSender sender = senders.get(words[1]);
                    PluginCommand command = commands.get(words[2]);
                    String[] args = Arrays.copyOfRange(words, 3, words.length);
                    if (words[0].equals("run")) {
                        command.execute(sender, words[2], args);
                    } else {
                        out.println(command.tabComplete(sender, words[2], args));
                    }
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        scheduler.tick();
                    }
                }
                case "items" -> {
                    for (World world : worlds.values()) {
                        for (Entity entity : world.getEntities()) {
                            if (entity instanceof Item item) {
                                ItemStack stack = item.getItemStack();
                                out.println(world.getName() + " " + stack.getType() + " " + stack.getAmount() + " " + item.getLocation());
                            }
                        }
                    }
                }
                default -> out.println("Unbekannt: " + line);
            }
        } catch (RuntimeException e) { // an unknown player or label, say
            out.println("Fehler in \"" + line + "\": " + e);
        }
    }
}
