package com.mivolia.deathecho.content;

import com.mivolia.deathecho.compat.CosmeticArmorCompat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * An echo's belongings, either handed back to the owner or dropped where the echo stands.
 */
public final class EchoPayloads {

    private EchoPayloads() {
    }

    /**
     * Hands the stored items back into the player's inventory.
     *
     * @return how many stacks were restored into their own slot
     */
    public static int giveBack(
            ServerPlayer player,
            NonNullList<ItemStack> stored,
            ItemStack carried,
            int xpLevel,
            float xpProgress,
            CompoundTag cosmetics) {
        // Counts slots restored from their own slot, including ones only topped up; carried stacks
        // and spilled stacks are never counted.
        int slotRestored = 0;
        List<ItemStack> spilled = new ArrayList<>();

        /*
         * Each stored stack goes back into the slot it came from. A slot that now holds
         * something else is never overwritten; whatever does not fit is dropped at the
         * player's feet.
         */
        for (int slot = 0; slot < PlayerSnapshot.SLOT_COUNT; slot++) {
            ItemStack storedStack = stored.get(slot);
            if (storedStack.isEmpty()) {
                continue;
            }

            ItemStack current = player.getInventory().getItem(slot);

            if (current.isEmpty()) {
                player.getInventory().setItem(slot, storedStack.copy());
                slotRestored++;
            } else if (!ItemStack.isSameItemSameComponents(current, storedStack)) {
                // An unrelated item now in the slot is kept; the stored stack is dropped instead.
                spilled.add(storedStack.copy());
            } else {
                // Same item in the slot: top it up and drop only the remainder.
                int receivable = storedStack.getMaxStackSize() - current.getCount();
                if (receivable <= 0) {
                    spilled.add(storedStack.copy());
                } else {
                    int moved = Math.min(receivable, storedStack.getCount());
                    current.grow(moved);
                    // This shrinks the stored stack itself, so the caller's list is changed by a
                    // top-up.
                    storedStack.shrink(moved);
                    slotRestored++;

                    if (!storedStack.isEmpty()) {
                        spilled.add(storedStack.copy());
                    }
                }
            }
        }

        // The carried stack finds space of its own; only what is left of it is dropped.
        if (!carried.isEmpty()) {
            // It is copied so that stash can shrink and insert it without touching the caller's
            // stack.
            ItemStack held = carried.copy();
            if (!stash(player, held)) {
                spilled.add(held);
            }
        }

        // Items are dropped before the experience is restored, and at the player's current
        // position, not the echo's.
        dropAll(player.level(), player.position(), spilled);

        CosmeticArmorCompat.restore(player, cosmetics);
        restoreExperience(player, xpLevel, xpProgress);

        player.level()
                .playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.5F, 1.5F);

        return slotRestored;
    }

    /**
     * Drops the stored items, cosmetic armour and experience into the world at the given
     * position.
     */
    public static void spill(
            ServerLevel level,
            NonNullList<ItemStack> stored,
            ItemStack carried,
            int xpLevel,
            float xpProgress,
            CompoundTag cosmetics,
            Vec3 at) {
        dropAll(level, at, stored);

        if (!carried.isEmpty()) {
            ItemEntity drop = new ItemEntity(level, at.x, at.y + 0.5D, at.z, carried.copy());
            drop.setDefaultPickUpDelay();
            level.addFreshEntity(drop);
        }

        CosmeticArmorCompat.spill(level, cosmetics, at);
        dropExperience(level, at, xpLevel, xpProgress);
    }

    /**
     * Gives the stored experience back, but only when it is more than the player has now.
     */
    private static void restoreExperience(ServerPlayer player, int level, float progress) {
        int stored = totalExperience(level, progress);

        // Only compares totals from the same formula, so a player who already has as much or more
        // keeps what they have.
        if (stored <= totalExperience(player.experienceLevel, player.experienceProgress)) {
            return;
        }

        // Reset so the stored points replace the current experience rather than add to it.
        player.experienceLevel = 0;
        player.experienceProgress = 0.0F;
        player.totalExperience = 0;

        player.giveExperiencePoints(stored);
    }

    /** Drops the stored experience as orbs at the given position. */
    private static void dropExperience(ServerLevel level, Vec3 at, int xpLevel, float progress) {
        int stored = totalExperience(xpLevel, progress);
        if (stored > 0) {
            ExperienceOrb.award(level, at, stored);
        }
    }

    /**
     * The experience points stored for a level and progress: what every level below it costs
     * plus the whole points of the progress into the next, never negative.
     */
    public static int totalExperience(int level, float progress) {
        // For example, level 3 with progress 0.9 gives 7 + 9 + 11 + 11 = 38 points.
        // Negative levels clamp to 0.
        int points = 0;
        for (int passed = 0; passed < level; passed++) {
            points += pointsForNextLevel(passed);
        }
        return Math.max(0, points + Mth.floor(progress * pointsForNextLevel(level)));
    }

    /** The points that take a player from the given level to the next, as the game counts them. */
    private static int pointsForNextLevel(int level) {
        if (level >= 30) {
            return 112 + (level - 30) * 9;
        }
        return level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
    }

    private static void dropAll(Level level, Vec3 at, Iterable<ItemStack> stacks) {
        for (ItemStack stack : stacks) {
            if (stack.isEmpty()) {
                continue;
            }
            // A copy is dropped, so the stacks in the list keep their own counts.
            ItemEntity drop = new ItemEntity(level, at.x, at.y + 0.5D, at.z, stack.copy());
            drop.setDefaultPickUpDelay();
            level.addFreshEntity(drop);
        }
    }

    /**
     * Puts a stack into the first empty slot of the main inventory, or else merges it into
     * matching stacks there. Shrinks the stack by what was taken and returns whether all of
     * it was taken.
     */
    private static boolean stash(ServerPlayer player, ItemStack stack) {
        Inventory inventory = player.getInventory();

        for (int slot = 0; slot < inventory.items.size(); slot++) {
            if (inventory.getItem(slot).isEmpty()) {
                // The stack itself is placed, not a copy; the caller must not reuse it afterwards.
                inventory.setItem(slot, stack);
                return true;
            }
        }

        // Only reached when no slot is empty, so the first loop fails only for a full main
        // inventory.
        for (int slot = 0; slot < inventory.items.size(); slot++) {
            ItemStack current = inventory.getItem(slot);
            if (ItemStack.isSameItemSameComponents(current, stack)) {
                int room = stack.getMaxStackSize() - current.getCount();
                if (room > 0) {
                    int moved = Math.min(room, stack.getCount());
                    current.grow(moved);
                    stack.shrink(moved);
                    if (stack.isEmpty()) {
                        return true;
                    }
                }
            }
        }

        // Returns true only when the stack is used up; any leftover stays in the stack for the
        // caller to drop.
        return stack.isEmpty();
    }
}
