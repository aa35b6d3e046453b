// Stand-in for Bukkit's Item: a dropped item stack. Like the real API it hands out and takes copies.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private ItemStack stack;

    public Item(Location location, ItemStack stack) {
        super(location);
        setItemStack(stack);
    }

    public ItemStack getItemStack() {
        return new ItemStack(stack.getType(), stack.getAmount());
    }

    public void setItemStack(ItemStack stack) {
        this.stack = new ItemStack(stack.getType(), stack.getAmount());
    }
}
