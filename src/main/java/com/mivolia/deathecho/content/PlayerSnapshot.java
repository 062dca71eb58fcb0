/*
 * Holds a frozen copy of a dead player's 41 inventory slots, cursor stack, experience level and
 * progress, plus a cosmetics tag, and converts it to and from NBT. capture reads a live player,
 * the two of factories wrap existing values, and copy makes an independent duplicate. save writes
 * only non-empty slots, each tagged with its index, and load rebuilds the fixed 41-slot list from
 * those indices.
 */
package com.mivolia.deathecho.content;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A copy of a player at the moment they died: every inventory item, the stack
 * that was on their cursor, their experience, and the cosmetic data passed in.
 *
 * <p>
 * Slots use the vanilla inventory layout:
 *
 * <pre>
 *   0-8    hotbar       9-35  main
 *   36-39  armor (36=feet, 39=head)         40    offhand
 * </pre>
 */
public final class PlayerSnapshot {

    /** Total slots captured: hotbar + main + armor + offhand. */
    public static final int SLOT_COUNT = 41;

    /**
     * When built by capture, copy or load, the list has SLOT_COUNT entries, and each index equals
     * the vanilla inventory slot number.
     */
    private final NonNullList<ItemStack> items;
    /**
     * May be null; hasCosmetics treats null and an empty tag alike.
     */
    private final CompoundTag cosmetics;
    private final ItemStack carried;
    private final int xpLevel;
    private final float xpProgress;

    private PlayerSnapshot(NonNullList<ItemStack> items, CompoundTag cosmetics, ItemStack carried,
            int xpLevel, float xpProgress) {
        this.items = items;
        this.cosmetics = cosmetics;
        this.carried = carried;
        this.xpLevel = xpLevel;
        this.xpProgress = xpProgress;
    }

    /**
     * Takes a deep copy of the player's inventory and cursor stack, so later
     * changes to the live inventory do not affect the snapshot.
     */
    public static PlayerSnapshot capture(Player player, CompoundTag cosmetics) {
        Inventory inventory = player.getInventory();
        NonNullList<ItemStack> copy = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        // Copying each stack detaches it from the live inventory, so slot 36 keeps the boots as
        // they were at death even if the inventory changes afterwards.
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            copy.set(slot, inventory.getItem(slot).copy());
        }
        // The cursor stack is held by the open container menu rather than the inventory, so it is
        // read separately.
        ItemStack carried = player.containerMenu.getCarried().copy();
        return new PlayerSnapshot(copy, cosmetics, carried, player.experienceLevel, player.experienceProgress);
    }

    /** Wraps the given values without copying them and with an empty cursor stack. */
    public static PlayerSnapshot of(NonNullList<ItemStack> items, CompoundTag cosmetics,
            int xpLevel, float xpProgress) {
        return new PlayerSnapshot(items, cosmetics, ItemStack.EMPTY, xpLevel, xpProgress);
    }

    public static PlayerSnapshot of(NonNullList<ItemStack> items, CompoundTag cosmetics, ItemStack carried,
            int xpLevel, float xpProgress) {
        return new PlayerSnapshot(items, cosmetics, carried, xpLevel, xpProgress);
    }

    public NonNullList<ItemStack> items() {
        return items;
    }

    public CompoundTag cosmetics() {
        return cosmetics;
    }

    public ItemStack carried() {
        return carried;
    }

    public int xpLevel() {
        return xpLevel;
    }

    public float xpProgress() {
        return xpProgress;
    }

    public boolean hasCosmetics() {
        return cosmetics != null && !cosmetics.isEmpty();
    }

    /** True when there is genuinely nothing for the player to reclaim. */
    public boolean isEmpty() {
        // Experience counts only when positive: level 0 with progress 0.0, no cosmetics, no cursor
        // stack and no items means nothing to give back.
        if (xpLevel > 0 || xpProgress > 0F || hasCosmetics() || !carried.isEmpty()) {
            return false;
        }
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public PlayerSnapshot copy() {
        NonNullList<ItemStack> itemsCopy = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            itemsCopy.set(slot, items.get(slot).copy());
        }
        return new PlayerSnapshot(itemsCopy, cosmetics == null ? null : cosmetics.copy(), carried.copy(), xpLevel,
                xpProgress);
    }

    // --- persistence -----------------------------------------------------

    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("XpLevel", xpLevel);
        tag.putFloat("XpProgress", xpProgress);
        // Absent and empty cosmetics are both left out, so both load back as null.
        if (cosmetics != null && !cosmetics.isEmpty()) {
            tag.put("Cosmetics", cosmetics.copy());
        }
        if (!carried.isEmpty()) {
            tag.put("Carried", carried.save(registries));
        }

        ListTag list = new ListTag();
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            ItemStack stack = items.get(slot);
            // Empty slots are skipped because load fills every missing index with an empty stack;
            // a snapshot with items only in slots 0 and 40 writes a two-entry list.
            if (stack.isEmpty()) {
                continue;
            }
            // The stack's own compound is reused as the list entry, with Slot stored beside the
            // item fields.
            CompoundTag entry = (CompoundTag) stack.save(registries);
            entry.putInt("Slot", slot);
            list.add(entry);
        }
        tag.put("Items", list);
        return tag;
    }

    public static PlayerSnapshot load(CompoundTag tag, HolderLookup.Provider registries) {
        NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        // A missing or wrongly typed Items list yields an empty list, giving a snapshot with all
        // 41 slots empty.
        ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // An entry without Slot reads as 0 and lands in the first hotbar slot; a repeated
            // index overwrites the earlier entry.
            int slot = entry.getInt("Slot");
            // Indices outside 0-40, such as 41 or -1, are dropped instead of failing.
            if (slot < 0 || slot >= SLOT_COUNT) {
                continue;
            }
            // A stack that fails to parse leaves its slot empty.
            ItemStack.parse(registries, entry).ifPresent(stack -> items.set(slot, stack));
        }
        CompoundTag cosmetics = tag.contains("Cosmetics", Tag.TAG_COMPOUND)
                ? tag.getCompound("Cosmetics")
                : null;
        ItemStack carried = tag.contains("Carried", Tag.TAG_COMPOUND)
                ? ItemStack.parse(registries, tag.getCompound("Carried")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY;
        // Progress is clamped into 0-1, so a stored 1.7 loads as 1.0 and -0.2 as 0.0; the level is
        // used as stored.
        return new PlayerSnapshot(items, cosmetics, carried, tag.getInt("XpLevel"),
                Mth.clamp(tag.getFloat("XpProgress"), 0F, 1F));
    }
}
