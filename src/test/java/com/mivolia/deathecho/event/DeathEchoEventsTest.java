/*
 * Checks the death and claim flow from start to end. A death with items or experience leaves one
 * echo above the body in place of the usual drops. The echo holds inventory, armour, offhand,
 * cursor stack and level, and the owner gets them back by striking it, right-clicking it or
 * walking into contact range. It also covers the order among death listeners, how returned items
 * merge with what the owner carries now, the deaths that leave no echo, and refusals for other
 * players and a dead owner.
 */
package com.mivolia.deathecho.event;

import static com.mivolia.deathecho.TestHost.give;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivolia.deathecho.TestHost;
import com.mivolia.deathecho.content.EchoLedger;
import com.mivolia.deathecho.content.PlayerSnapshot;
import com.mivolia.deathecho.content.entity.GhostEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathEchoEventsTest {
    @TempDir
    Path dir;

    private TestHost host;
    private ServerPlayer owner;

    /**
     * Fills slot 0, slot 9, slot 39 (the head armour slot), slot 40 (the offhand) and the cursor,
     * sets level 5, then dies under the given config.
     */
    private GhostEntity dieLoaded(String config) throws Exception {
        host = new TestHost(dir, config);
        owner = host.join("Alex");
        give(owner, 0, Items.DIAMOND_SWORD, 1);
        give(owner, 9, Items.BREAD, 40);
        give(owner, 39, Items.IRON_HELMET, 1);
        give(owner, 40, Items.SHIELD, 1);
        owner.containerMenu.setCarried(new ItemStack(Items.COBBLESTONE, 20));
        owner.experienceLevel = 5;
        host.dieAndRespawn(owner);
        return host.echo();
    }

    /**
     * Each stack must be back in its own slot, with the cursor stack in slot 1. No items may be
     * left on the ground, exactly one amethyst chime must have played, and the owner's echo count
     * must be back to zero.
     */
    private void assertAllBack() {
        assertSame(Items.DIAMOND_SWORD, owner.getInventory().getItem(0).getItem());
        assertEquals(40, owner.getInventory().getItem(9).getCount());
        assertSame(Items.IRON_HELMET, owner.getInventory().getItem(39).getItem());
        assertSame(Items.SHIELD, owner.getInventory().getItem(40).getItem());
        assertEquals(20, owner.getInventory().getItem(1).getCount());
        assertEquals(5, owner.experienceLevel);
        assertTrue(host.all(ItemEntity.class).isEmpty());
        assertEquals(List.of(SoundEvents.AMETHYST_BLOCK_CHIME), host.level.sounds);
        assertEquals(0, EchoLedger.get(host.server).liveEchoes(owner.getUUID()));
    }

    @Test
    void deathLeavesAnEchoAboveHoldingEverythingWhichAStrikeClaims() throws Exception {
        GhostEntity echo = dieLoaded("ghostSpawnHeight = 5.0\n");

        // The owner joined at y 64, so a spawn height of 5 puts the echo at 69.
        assertEquals(69.0D, echo.getY());
        assertEquals("Alex", echo.getCustomName().getString());
        assertTrue(echo.isCustomNameVisible());
        // Capturing the respawned owner gives an empty snapshot, so the death moved everything
        // into the echo.
        assertTrue(PlayerSnapshot.capture(owner, null).isEmpty());
        assertTrue(host.all(ItemEntity.class).isEmpty());
        assertTrue(host.all(ExperienceOrb.class).isEmpty());
        assertEquals(1, EchoLedger.get(host.server).liveEchoes(owner.getUUID()));
        owner.attack(echo);
        assertAllBack();
    }

    @Test
    void deathIsHandledBeforeOtherDeathListeners() throws Exception {
        host = new TestHost(dir, "");
        owner = host.join("Alex");
        give(owner, 0, Items.BREAD, 5);
        // This HIGH priority listener empties the inventory. An echo still appears, so the mod's
        // own handler is expected to run before it.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, false, LivingDeathEvent.class,
                event -> ((Player) event.getEntity()).getInventory().clearContent());
        // Only die is called, without a respawn, since only the echo's creation is checked.
        owner.die(new DamageSource(null));

        assertEquals(1, host.all(GhostEntity.class).size());
    }

    @Test
    void theOwnerClaimsByComingWithinContactRangeAndTheEchoFadesOut() throws Exception {
        GhostEntity echo = dieLoaded("");
        // Walking back to the death spot with default contact settings is expected to claim within
        // five ticks.
        owner.moveTo(10, 64, 10, 0F, 0F);
        host.server.tick(5);

        assertAllBack();
        // Counting from the start of ticking, awaken is seen at tick 21 and dissolve at tick 22.
        // The echo is still present at tick 46 and removed at tick 47.
        host.server.tick(16);
        assertEquals("awaken", TestHost.triggered(echo));
        host.server.tick(1);
        assertEquals("dissolve", TestHost.triggered(echo));
        host.server.tick(24);
        assertFalse(echo.isRemoved());
        host.server.tick(1);
        assertTrue(echo.isRemoved());
    }

    @Test
    void theOwnerClaimsByRightClickAndASecondClaimHandsOutNothing() throws Exception {
        GhostEntity echo = dieLoaded("");

        // A right-click claim is expected to answer CONSUME.
        assertEquals(InteractionResult.CONSUME, owner.interactOn(echo, InteractionHand.MAIN_HAND));
        assertAllBack();
        // After the inventory is cleared, a strike on the same echo must neither kill it nor hand
        // out the bread again.
        owner.getInventory().clearContent();
        owner.attack(echo);
        assertTrue(echo.isAlive());
        assertTrue(owner.getInventory().getItem(9).isEmpty());
    }

    @Test
    void giveBackKeepsOtherItemsTopsUpAndDropsTheRestAtTheOwnersFeet() throws Exception {
        GhostEntity echo = dieLoaded("contactRange = 0.0\n");
        // Contact range 0 leaves the right-click as the only claim. Before it, the owner holds 3
        // torches in slot 0, 30 bread in slot 9 and level 6.
        give(owner, 0, Items.TORCH, 3);
        give(owner, 9, Items.BREAD, 30);
        owner.experienceLevel = 6;
        owner.interactOn(echo, InteractionHand.MAIN_HAND);

        // Occupied slots keep what they hold, so the torches stay and the sword drops. The bread
        // tops slot 9 up from 30 to 64, and the other 6 of the 40 drop. The cursor stack still
        // lands in empty slot 1, and the level stays 6 rather than going back to 5.
        assertEquals(3, owner.getInventory().getItem(0).getCount());
        assertEquals(64, owner.getInventory().getItem(9).getCount());
        assertEquals(20, owner.getInventory().getItem(1).getCount());
        assertEquals(6, owner.experienceLevel);
        List<ItemEntity> dropped = host.all(ItemEntity.class);
        assertEquals(2, dropped.size());
        assertSame(Items.DIAMOND_SWORD, dropped.get(0).getItem().getItem());
        assertEquals(6, dropped.get(1).getItem().getCount());
        // The leftover bread lies at x 0, where the respawned owner stands, not at the echo.
        assertEquals(0.0D, dropped.get(1).getX());
    }

    @Test
    void theCursorStackMergesIntoAFullInventoryAndTheRestDrops() throws Exception {
        host = new TestHost(dir, "");
        owner = host.join("Alex");
        owner.containerMenu.setCarried(new ItemStack(Items.COBBLESTONE, 10));
        host.dieAndRespawn(owner);
        // Only the cursor held 10 cobblestone at death. Filling all 36 main slots with 64, except
        // 60 in slot 5, leaves room for 4, so 4 merge into slot 5 and 6 drop.
        for (int slot = 0; slot < 36; slot++) {
            give(owner, slot, Items.COBBLESTONE, slot == 5 ? 60 : 64);
        }
        owner.attack(host.echo());

        assertEquals(64, owner.getInventory().getItem(5).getCount());
        assertEquals(6, host.all(ItemEntity.class).get(0).getItem().getCount());
    }

    @Test
    void noEchoOnKeepInventoryForASpectatorOrForAPlayerWithNothing() throws Exception {
        host = new TestHost(dir, "");
        // With keepInventory on, the bread stays with the player and no echo appears.
        host.server.getGameRules().getRule(GameRules.RULE_KEEPINVENTORY).set(true, host.server);
        ServerPlayer keeper = host.join("Keeper");
        give(keeper, 0, Items.BREAD, 5);
        host.dieAndRespawn(keeper);
        assertEquals(5, keeper.getInventory().getItem(0).getCount());

        host.server.getGameRules().getRule(GameRules.RULE_KEEPINVENTORY).set(false, host.server);
        ServerPlayer spectator = host.join("Ghostly");
        // A spectator holding only experience and a player with nothing both die without leaving
        // an echo.
        spectator.setGameMode(GameType.SPECTATOR);
        spectator.experienceLevel = 2;
        host.dieAndRespawn(spectator);
        host.dieAndRespawn(host.join("Empty"));

        assertTrue(host.all(GhostEntity.class).isEmpty());
    }

    @Test
    void anotherPlayerOrADeadOwnerIsRefused() throws Exception {
        GhostEntity echo = dieLoaded("");
        ServerPlayer stranger = host.join("Sam");
        stranger.moveTo(10, 64, 10, 0F, 0F);
        // Sam stands at the echo for five ticks, but contact claims nothing for him.
        host.server.tick(5);
        assertEquals(InteractionResult.PASS, stranger.interactOn(echo, InteractionHand.MAIN_HAND));
        stranger.attack(echo);
        // The owner dies without respawning, so his right-click and strike come while he is dead
        // and are expected to be refused.
        owner.die(new DamageSource(null));
        owner.interactOn(echo, InteractionHand.MAIN_HAND);
        owner.attack(echo);

        // Neither player holds anything afterwards. The same echo is still the newest and is still
        // counted once for the owner.
        assertTrue(PlayerSnapshot.capture(stranger, null).isEmpty());
        assertTrue(PlayerSnapshot.capture(owner, null).isEmpty());
        assertSame(echo, host.echo());
        assertEquals(1, EchoLedger.get(host.server).liveEchoes(owner.getUUID()));
    }
}
