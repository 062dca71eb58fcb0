// Stand-in for Minecraft 1.21.1's Item: a kind of item, with its id and stack limit.
package net.minecraft.world.item;

public class Item {
    private final String id;
    private final int maxStackSize;

    Item(String id, int maxStackSize) {
        this.id = id;
        this.maxStackSize = maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return id;
    }
}
