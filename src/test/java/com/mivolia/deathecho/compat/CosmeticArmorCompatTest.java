/*
 * Checks how echoes treat the cosmetic armour slots. With armor_cosmetic loaded, a death moves the
 * cosmetic stacks into the echo, a claim puts them back, and a released echo drops them where it
 * stood. Without the mod, the slots are left alone through death. An echo saved while the mod was
 * loaded still drops its cosmetic item when it is released later.
 */
package com.mivolia.deathecho.compat;

import static com.mivolia.deathecho.TestHost.give;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivolia.armorcosmetic.api.CosArmorAPI;
import com.mivolia.armorcosmetic.api.inventory.CAStacksBase;
import com.mivolia.deathecho.TestHost;
import com.mivolia.deathecho.content.entity.DeathEchoEntities;
import com.mivolia.deathecho.content.entity.GhostEntity;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CosmeticArmorCompatTest {
    @TempDir
    Path dir;

    /**
     * Looks the slots up by player id, so the same slots are read before and after a death and
     * respawn.
     */
    private static CAStacksBase cosmetics(ServerPlayer player) {
        return CosArmorAPI.getCAStacks(player.getUUID());
    }

    @Test
    void withTheModCosmeticsAreTakenOnDeathRestoredOnClaimAndDroppedOnRelease() throws Exception {
        // A cap of one echo means each new echo pushes out the previous one. Contact range 0 stops
        // proximity claims, so only the explicit interaction claims.
        TestHost host = new TestHost(dir, "maxGhostsPerPlayer = 1\ncontactRange = 0.0\n", "armor_cosmetic");
        ServerPlayer owner = host.join("Alex");
        cosmetics(owner).setStackInSlot(3, new ItemStack(Items.IRON_HELMET, 1));
        host.dieAndRespawn(owner);
        assertTrue(cosmetics(owner).getStackInSlot(3).isEmpty());

        owner.interactOn(host.echo(), InteractionHand.MAIN_HAND);
        assertSame(Items.IRON_HELMET, cosmetics(owner).getStackInSlot(3).getItem());

        host.server.tick(42);
        // Moving to x 30 before the second death places that echo, and later its dropped helmet,
        // away from the respawn point.
        owner.moveTo(30, 64, 30, 0F, 0F);
        host.dieAndRespawn(owner);
        // The bread gives the third death something to hold, because a player with nothing leaves
        // no echo. That new echo pushes the helmet echo over the cap of one, and the helmet echo
        // is released.
        give(owner, 0, Items.BREAD, 1);
        host.dieAndRespawn(owner);
        ItemEntity dropped = host.all(ItemEntity.class).get(0);
        assertSame(Items.IRON_HELMET, dropped.getItem().getItem());
        // The helmet is expected at the released echo's x, 30, not where the owner respawned.
        assertEquals(30.0D, dropped.getX());
    }

    @Test
    void withoutTheModCosmeticsAreLeftAloneAndASavedEchoStillDropsThem() throws Exception {
        // This first host has the mod, so the death moves the helmet in cosmetic slot 0 into the
        // echo, and the saved tag carries it.
        TestHost host = new TestHost(dir, "", "armor_cosmetic");
        ServerPlayer owner = host.join("Alex");
        cosmetics(owner).setStackInSlot(0, new ItemStack(Items.IRON_HELMET, 1));
        host.dieAndRespawn(owner);
        CompoundTag saved = host.echo().saveWithoutId(new CompoundTag());

        // The second host uses its own directory and loads without armor_cosmetic, so Sam's
        // cosmetic shield is expected to stay put through death.
        host = new TestHost(dir.resolve("without"), "");
        ServerPlayer other = host.join("Sam");
        cosmetics(other).setStackInSlot(0, new ItemStack(Items.SHIELD, 1));
        give(other, 0, Items.BREAD, 2);
        host.dieAndRespawn(other);
        assertSame(Items.SHIELD, cosmetics(other).getStackInSlot(0).getItem());
        other.interactOn(host.echo(), InteractionHand.MAIN_HAND);
        // Only the two bread come back from this echo.
        assertEquals(2, other.getInventory().getItem(0).getCount());

        GhostEntity loaded = DeathEchoEntities.GHOST.get().create(host.level);
        loaded.load(saved);
        // The cosmetic mod is not loaded on this host, yet releasing the loaded echo is still
        // expected to drop the helmet recorded in its tag.
        loaded.releaseToGround();
        assertSame(Items.IRON_HELMET, host.all(ItemEntity.class).get(0).getItem().getItem());
    }
}
