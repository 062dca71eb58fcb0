package com.mivolia.deathecho.compat;

import com.mojang.logging.LogUtils;
import com.mivolia.armorcosmetic.api.CosArmorAPI;
import com.mivolia.armorcosmetic.api.inventory.CAStacksBase;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Everything Death Echo knows about the cosmetic armour stacks, behind one boundary.
 *
 * <p>The snapshot is passed around as an opaque {@link CompoundTag} that only this class
 * reads or writes. When the cosmetic armour mod is absent the methods do nothing, and
 * failures from its API are logged rather than thrown.
 */
public final class CosmeticArmorCompat {

    /**
     * The mod id looked up in the mod list; every public method depends on it being loaded.
     */
    private static final String ARMOR_COSMETIC = "armor_cosmetic";
    private static final Logger LOGGER = LogUtils.getLogger();

    private CosmeticArmorCompat() {
    }

    public static boolean isLoaded() {
        // The mod list can be null early in loading; treated as "not loaded".
        return ModList.get() != null && ModList.get().isLoaded(ARMOR_COSMETIC);
    }

    /**
     * The player's cosmetic stacks as they stand, or {@code null} when there is nothing to
     * keep — the mod is absent, the API failed, or the serialized tag is empty.
     */
    @Nullable
    public static CompoundTag snapshot(ServerPlayer player) {
        if (!isLoaded()) {
            return null;
        }

        // Throwable is caught, not just Exception, so linkage errors from a mismatched cosmetic
        // armour API are logged too and death handling carries on.
        try {
            CompoundTag tag = CosArmorAPI
                    .getCAStacks(player.getUUID())
                    .serializeNBT(player.level().registryAccess());
            // An empty tag becomes null, so callers only have one "nothing stored" case to check.
            return tag.isEmpty() ? null : tag;
        } catch (Throwable t) {
            LOGGER.error("Death Echo could not read {}'s cosmetic armour", player.getGameProfile().getName(), t);
            return null;
        }
    }

    /**
     * Empties every cosmetic slot.
     */
    public static void clear(ServerPlayer player) {
        if (!isLoaded()) {
            return;
        }

        try {
            CAStacksBase stacks = CosArmorAPI.getCAStacks(player.getUUID());
            for (int slot = 0; slot < stacks.getSlots(); slot++) {
                // Only occupied slots are written, so empty ones never trigger a change.
                if (!stacks.getStackInSlot(slot).isEmpty()) {
                    stacks.setStackInSlot(slot, ItemStack.EMPTY);
                }
            }
        } catch (Throwable t) {
            LOGGER.error("Death Echo could not clear {}'s cosmetic armour", player.getGameProfile().getName(), t);
        }
    }

    /**
     * Loads a snapshot back into the player's cosmetic stacks.
     */
    public static void restore(ServerPlayer player, @Nullable CompoundTag snapshot) {
        // Checked in this order so a null or empty snapshot returns before the mod list is
        // consulted.
        if (snapshot == null || snapshot.isEmpty() || !isLoaded()) {
            return;
        }

        try {
            CosArmorAPI.getCAStacks(player.getUUID()).deserializeNBT(player.level().registryAccess(), snapshot);
        } catch (Throwable t) {
            LOGGER.error("Death Echo could not restore {}'s cosmetic armour", player.getGameProfile().getName(), t);
        }
    }

    /**
     * Drops a snapshot's items into the world at the given position.
     */
    public static void spill(ServerLevel level, @Nullable CompoundTag snapshot, Vec3 at) {
        // This works without the cosmetic mod loaded, since it reads the saved tag directly; an
        // echo made while the mod was present can still drop its cosmetics.
        if (snapshot == null || snapshot.isEmpty()) {
            return;
        }

        // Expects the snapshot to hold its stacks as compounds under "Items"; any other layout
        // yields an empty list and drops nothing.
        ListTag entries = snapshot.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            ItemStack stack = ItemStack
                    .parse(level.registryAccess(), entries.getCompound(i))
                    .orElse(ItemStack.EMPTY);

            if (stack.isEmpty()) {
                continue;
            }

            // Spawned half a block up to match the other echo drops.
            ItemEntity drop = new ItemEntity(level, at.x, at.y + 0.5, at.z, stack);
            drop.setDefaultPickUpDelay();
            level.addFreshEntity(drop);
        }
    }
}
