/*
 * On enable it stores the static instance, writes the default config if missing, creates the
 * radius and stack managers, registers the command handler and starts the repeating stack task. On
 * disable it cancels that task. The managers are built before the command handler and the task
 * that use them.
 */
package de.ralladex.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class RallaDexPlugin extends JavaPlugin {

    private static RallaDexPlugin instance;
    private StackManager stackManager;
    private PlayerRadiusManager playerRadiusManager;

    @Override
    public void onEnable() {
        instance = this;

        saveDefaultConfig();

        this.playerRadiusManager = new PlayerRadiusManager(this);
        this.stackManager = new StackManager(this);

        RallaDexCommand command = new RallaDexCommand(this);
        // getCommand returns null unless "ralladex" is declared in plugin.yml.
        getCommand("ralladex").setExecutor(command);
        getCommand("ralladex").setTabCompleter(command);

        stackManager.startTask();

        getLogger().info("RallaDex aktiviert! Items werden automatisch zusammengestapelt.");
    }

    @Override
    public void onDisable() {
        // stackManager stays null if onEnable failed before creating it.
        if (stackManager != null) {
            stackManager.stopTask();
        }
        getLogger().info("RallaDex deaktiviert.");
    }

    public static RallaDexPlugin getInstance() {
        return instance;
    }

    public StackManager getStackManager() {
        return stackManager;
    }

    public PlayerRadiusManager getPlayerRadiusManager() {
        return playerRadiusManager;
    }
}
