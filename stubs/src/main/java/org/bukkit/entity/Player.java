// Stand-in for Bukkit's Player: prints what it is sent as "[name] plain text".
package org.bukkit.entity;

import java.io.PrintStream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {

    private final String name;
    private final PrintStream out;

    public Player(String name, Location location, PrintStream out) {
        super(location);
        this.name = name;
        this.out = out;
    }

    @Override
    public void sendMessage(Component message) {
        // Colours and styles are dropped here, unlike Paper, which sends them to the client.
        out.println("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message));
    }
}
