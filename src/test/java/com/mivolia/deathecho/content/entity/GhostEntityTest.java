/*
 * Checks echo entities on their own. It covers saving and reloading with owner, name, death time
 * and contents, and which loaded echoes are discarded. It also covers how a saved snapshot treats
 * unknown items, stray slots and progress out of range. The rest covers the particles sent for
 * ambient drift and for appear, claim and release bursts, the two config switches that turn them
 * off, and the guard and idle animations chosen by whether another player is near.
 */
package com.mivolia.deathecho.content.entity;

import static com.mivolia.deathecho.TestHost.give;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivolia.deathecho.TestHost;
import com.mivolia.deathecho.content.EchoLedger;
import com.mivolia.deathecho.content.PlayerSnapshot;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GhostEntityTest {
    /**
     * Each entry is a particle name with its count as the level records them. One appear burst is
     * 40 soul and 12 soul fire flame particles.
     */
    private static final List<String> APPEAR = List.of("soul x40", "soul_fire_flame x12");
    /**
     * One ambient drift is one soul fire flame particle and two soul particles.
     */
    private static final List<String> AMBIENT = List.of("soul_fire_flame x1", "soul x2");

    @TempDir
    Path dir;

    private TestHost host;

    /**
     * Fills every part of the snapshot: a sword in slot 0, 20 cobblestone on the cursor and level
     * 30. After a claim the cursor stack is expected back in slot 1.
     */
    private GhostEntity echoOf(ServerPlayer owner) {
        give(owner, 0, Items.DIAMOND_SWORD, 1);
        owner.containerMenu.setCarried(new ItemStack(Items.COBBLESTONE, 20));
        owner.experienceLevel = 30;
        host.dieAndRespawn(owner);
        return host.echo();
    }

    /**
     * The tag is loaded before the echo joins the level, so any check the echo makes on joining
     * sees the loaded owner and contents.
     */
    private GhostEntity loadEcho(CompoundTag tag) {
        GhostEntity echo = DeathEchoEntities.GHOST.get().create(host.level);
        echo.load(tag);
        host.level.addFreshEntity(echo);
        return echo;
    }

    @Test
    void aSavedEchoLoadsBackAfterARestartWithItsOwnerAndContents() throws Exception {
        host = new TestHost(dir, "");
        UUID id = UUID.randomUUID();
        GhostEntity saved = echoOf(host.join("Alex", id));
        host.server.tick(3);
        CompoundTag tag = saved.saveWithoutId(new CompoundTag());
        // The server is stopped before the new host starts on the same directory.
        host.server.stopServer();

        host = new TestHost(dir, "");
        GhostEntity echo = loadEcho(tag);
        // The owner's name comes from the tag, before any player has joined.
        assertEquals("Alex", echo.getCustomName().getString());
        assertEquals(saved.getDiedAt(), echo.getDiedAt());
        ServerPlayer owner = host.join("Alex", id);
        owner.interactOn(echo, InteractionHand.MAIN_HAND);
        assertSame(Items.DIAMOND_SWORD, owner.getInventory().getItem(0).getItem());
        assertEquals(20, owner.getInventory().getItem(1).getCount());
        assertEquals(30, owner.experienceLevel);
    }

    @Test
    void onLoadOnlyAClaimableEchoWithContentsStays() throws Exception {
        host = new TestHost(dir, "");
        ServerPlayer owner = host.join("Alex");
        GhostEntity claimed = echoOf(owner);
        CompoundTag full = claimed.saveWithoutId(new CompoundTag());
        owner.interactOn(claimed, InteractionHand.MAIN_HAND);
        CompoundTag ownerless = new CompoundTag();
        // Copies only the Echo contents, so this tag has contents but no owner.
        ownerless.put("Echo", full.getCompound("Echo"));
        CompoundTag empty = new CompoundTag();
        // This tag has an owner but no contents.
        empty.putUUID("Owner", owner.getUUID());
        // The two registrations give Alex a count of 2 with no echo behind it. After the loads
        // below, only one echo is expected to stay counted.
        EchoLedger.get(host.server).registerEcho(owner.getUUID());
        EchoLedger.get(host.server).registerEcho(owner.getUUID());

        // A claimed echo, one with no owner, a blank tag and one with no contents are all expected
        // to be removed without playing any animation.
        List<GhostEntity> fading = List.of(loadEcho(claimed.saveWithoutId(new CompoundTag())), loadEcho(ownerless),
                loadEcho(new CompoundTag()), loadEcho(empty));
        GhostEntity live = loadEcho(full);
        assertEquals(1, EchoLedger.get(host.server).liveEchoes(owner.getUUID()));
        host.server.tick(42);
        fading.forEach(echo -> assertTrue(echo.isRemoved()));
        fading.forEach(echo -> assertNull(TestHost.triggered(echo)));
        assertFalse(live.isRemoved());
    }

    @Test
    void aSnapshotLoadsUnknownItemsAndStraySlotsAsEmptyAndClampsProgress() throws Exception {
        host = new TestHost(dir, "");
        ListTag items = new ListTag();
        // The entries are an unknown item id in slot 0, bread in slot 41 (one past the last player
        // slot, 40), and three torches in slot 2.
        for (String[] entry : new String[][] {{"minecraft:nope", "0"}, {"minecraft:bread", "41"}, {"minecraft:torch", "2"}}) {
            CompoundTag stack = new CompoundTag();
            stack.putString("id", entry[0]);
            stack.putInt("count", 3);
            stack.putInt("Slot", Integer.parseInt(entry[1]));
            items.add(stack);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        tag.putFloat("XpProgress", 1.7F);
        PlayerSnapshot snapshot = PlayerSnapshot.load(tag, host.server.registryAccess());

        assertTrue(snapshot.items().get(0).isEmpty());
        // Only the torches survive. The unknown id leaves slot 0 empty and the slot 41 entry is
        // dropped.
        assertEquals(3, snapshot.items().get(2).getCount());
        assertEquals(1, snapshot.items().stream().filter(stack -> !stack.isEmpty()).count());
        // An XpProgress of 1.7 is expected to be clamped to 1.0.
        assertEquals(1.0F, snapshot.xpProgress());
    }

    @Test
    void soulParticlesDriftEveryFourthTickAndBurstOnAppearClaimAndRelease() throws Exception {
        host = new TestHost(dir, "contactRange = 0.0\n");
        ServerPlayer owner = host.join("Alex");
        GhostEntity echo = echoOf(owner);
        // Eight ticks give the appear burst plus two ambient drifts, one every fourth tick.
        host.server.tick(8);
        assertEquals(List.of(APPEAR, AMBIENT, AMBIENT).stream().flatMap(List::stream).toList(), host.level.particles);

        host.level.particles.clear();
        owner.interactOn(echo, InteractionHand.MAIN_HAND);
        // A second death makes a new echo, so its appear burst comes before its release burst.
        echoOf(owner).releaseToGround();
        // The claim burst is 60 soul, 20 glow and 20 soul fire flame. Then comes the new echo's
        // appear burst, and then its release burst of 50 sculk soul and 16 soul fire flame.
        assertEquals(List.of("soul x60", "glow x20", "soul_fire_flame x20", "soul x40", "soul_fire_flame x12",
                "sculk_soul x50", "soul_fire_flame x16"), host.level.particles);
    }

    @Test
    void eachParticleSwitchTurnsItsKindOff() throws Exception {
        host = new TestHost(dir, "ambientParticles = false\n");
        echoOf(host.join("Alex"));
        host.server.tick(8);
        // With ambient particles off, eight ticks show only the appear burst.
        assertEquals(APPEAR, host.level.particles);

        // A fresh directory gives the second host its own world.
        host = new TestHost(dir.resolve("second"), "eventParticles = false\n");
        echoOf(host.join("Alex"));
        host.server.tick(4);
        // With event particles off, the appear burst is missing and four ticks give one ambient
        // drift.
        assertEquals(AMBIENT, host.level.particles);
    }

    @Test
    void theEchoGuardsWhileAnotherLivingPlayerIsNearAndIdlesWhenTheyLeave() throws Exception {
        host = new TestHost(dir, "");
        GhostEntity echo = echoOf(host.join("Alex"));
        // Sam joins at (10, 64, 10), the spot where Alex died, so he is near the echo.
        ServerPlayer stranger = host.join("Sam");
        host.server.tick(5);
        assertEquals("guard", TestHost.triggered(echo));

        // (40, 64, 40) is about 42 blocks away horizontally (√(30² + 30²)), which is expected to
        // be out of guarding distance.
        stranger.moveTo(40, 64, 40, 0F, 0F);
        host.server.tick(5);
        assertEquals("idle", TestHost.triggered(echo));
    }
}
