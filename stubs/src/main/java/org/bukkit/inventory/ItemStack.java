// Stand-in for Bukkit's ItemStack: a type name and an amount.
package org.bukkit.inventory;

public class ItemStack {

    private final String type;
    private int amount;

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** Similar stacks have the same type, whatever their amounts. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type.equals(other.type);
    }

    public int getMaxStackSize() {
        return type.equals("ENDER_PEARL") ? 16 : 64;
    }
}
