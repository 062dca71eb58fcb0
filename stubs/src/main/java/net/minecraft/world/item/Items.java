// Stand-in for Minecraft 1.21.1's Items: the few items the example and tests hold, found by id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();

    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item IRON_HELMET = register("iron_helmet", 1);
    public static final Item SHIELD = register("shield", 1);
    public static final Item BREAD = register("bread", 64);
    public static final Item TORCH = register("torch", 64);
    public static final Item COBBLESTONE = register("cobblestone", 64);

    private Items() {
    }

    private static Item register(String name, int maxStackSize) {
        Item item = new Item("minecraft:" + name, maxStackSize);
        BY_ID.put(item.toString(), item);
        return item;
    }

    /**
     * Unknown ids give null; Minecraft's item registry gives air for them.
     */
    static Item byId(String id) {
        return BY_ID.get(id);
    }
}
