/*
 * Checks the per-owner echo count kept on the server. The cap counts a player's echoes in every
 * dimension. Going over it releases the oldest echo, drops its items and experience where it
 * stood, and tells the owner. Counts and owed lost-echo messages are expected to survive a
 * restart, and a returning player is shown the messages exactly once.
 */
package com.mivolia.deathecho.content;

import static com.mivolia.deathecho.TestHost.give;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivolia.deathecho.TestHost;
import com.mivolia.deathecho.content.entity.GhostEntity;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EchoLedgerTest {
    @TempDir
    Path dir;

    /**
     * Messages are compared by their getString text, which the assertions expect to be the key
     * death_echo.message.echo_lost.
     */
    private static List<String> shown(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }

    @Test
    void overTheCapTheOldestEchoInAnyDimensionFallsAndItsOwnerIsTold() throws Exception {
        // The cap is two echoes per player. Contact range 0 keeps players from claiming echoes
        // just by standing near them.
        TestHost host = new TestHost(dir, "maxGhostsPerPlayer = 2\ncontactRange = 0.0\n");
        ServerLevel nether = host.server.getLevel(Level.NETHER);
        ServerPlayer owner = host.join("Alex");
        ServerPlayer other = host.join("Sam");
        // Alex's first echo is left in the nether, holding three bread and experience level 2.
        owner.teleportTo(nether, 5, 70, 5, 0F, 0F);
        give(owner, 0, Items.BREAD, 3);
        owner.experienceLevel = 2;
        host.dieAndRespawn(owner);
        host.server.tick(10);
        give(other, 0, Items.TORCH, 1);
        // Sam's echo counts only toward Sam's own cap.
        host.dieAndRespawn(other);
        give(owner, 0, Items.DIAMOND_SWORD, 1);
        host.dieAndRespawn(owner);
        host.server.tick(10);
        give(owner, 0, Items.SHIELD, 1);
        // This is Alex's third echo, over the cap of two, so the oldest one, in the nether, is
        // released even though this death happens elsewhere.
        host.dieAndRespawn(owner);

        assertTrue(host.all(nether, GhostEntity.class).isEmpty());
        assertEquals(3, host.all(nether, ItemEntity.class).get(0).getItem().getCount());
        // Level 2 with no progress is 16 points by the vanilla level formula (2² + 6·2). It is
        // expected back as one orb of that value.
        assertEquals(16, host.all(nether, ExperienceOrb.class).get(0).getValue());
        assertEquals(List.of("death_echo.message.echo_lost"), shown(owner));
        // The overworld keeps three echoes: Alex's two newer ones and Sam's one.
        assertEquals(3, host.all(GhostEntity.class).size());
        assertEquals(2, EchoLedger.get(host.server).liveEchoes(owner.getUUID()));
        assertEquals(1, EchoLedger.get(host.server).liveEchoes(other.getUUID()));
    }

    @Test
    void countsAndOwedMessagesSurviveARestartAndAreDeliveredOnce() throws Exception {
        TestHost host = new TestHost(dir, "");
        // A fixed id lets the restarted server recognise the same player.
        UUID id = UUID.randomUUID();
        ServerPlayer owner = host.join("Alex", id);
        for (int death = 0; death < 3; death++) {
            give(owner, 0, Items.BREAD, 1);
            host.dieAndRespawn(owner);
        }
        // Alex leaves before two echoes are released. The two lost-echo messages then cannot be
        // shown and are expected to be kept until he returns.
        host.server.getPlayerList().remove(owner);
        // all() builds a fresh list on each call, so the second get(0) takes another remaining
        // echo. Three deaths minus two releases leave a count of one.
        host.all(GhostEntity.class).get(0).releaseToGround();
        host.all(GhostEntity.class).get(0).releaseToGround();
        host.server.stopServer();

        TestHost restarted = new TestHost(dir, "");
        assertEquals(1, EchoLedger.get(restarted.server).liveEchoes(id));
        ServerPlayer back = restarted.join("Alex", id);
        // Leaving and joining again must not repeat the messages, so the two are expected exactly
        // once in total.
        restarted.server.getPlayerList().remove(back);
        restarted.server.getPlayerList().placeNewPlayer(back);
        assertEquals(List.of("death_echo.message.echo_lost", "death_echo.message.echo_lost"), shown(back));
    }
}
