/*
 * Builds a world for the tests by writing a config, loading the mod, then starting a server and
 * keeping its overworld. The helpers join players at a fixed spot, fill inventory slots, kill and
 * respawn a player, list live entities of a type, and read an echo's last triggered animation.
 * Tests drive the server through these helpers and tick it by hand.
 */
package com.mivolia.deathecho;

import com.mivolia.deathecho.content.entity.GhostEntity;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** The mod loaded on the stand-in host with the given config file, and a server on a world in dir. */
public final class TestHost {
    public final MinecraftServer server;
    public final ServerLevel level;

    /**
     * The config text is written before ModLoader.load so the loader reads it at load time. mods
     * is passed straight to the loader; the compat tests pass armor_cosmetic here.
     */
    public TestHost(Path dir, Dist dist, String config, String... mods) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config").resolve("death_echo-common.toml"), config);
        ModLoader.load(dist, dir, mods);
        server = new MinecraftServer(dir.resolve("world"));
        level = server.overworld();
    }

    /**
     * Defaults to a dedicated server. On that side no entity renderer gets registered, as
     * GhostRendererTest checks.
     */
    public TestHost(Path dir, String config, String... mods) throws Exception {
        this(dir, Dist.DEDICATED_SERVER, config, mods);
    }

    /**
     * Every joined player starts at (10, 64, 10), so a death there with ghostSpawnHeight 5 leaves
     * an echo at y 69.
     */
    public ServerPlayer join(String name, UUID id) {
        ServerPlayer player = new ServerPlayer(level, new GameProfile(id, name));
        player.moveTo(10, 64, 10, 0F, 0F);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    public ServerPlayer join(String name) {
        return join(name, UUID.randomUUID());
    }

    public static void give(ServerPlayer player, int slot, Item item, int count) {
        player.getInventory().setItem(slot, new ItemStack(item, count));
    }

    /** Dies where the player stands, and respawns at the world spawn. */
    public void dieAndRespawn(ServerPlayer player) {
        // The damage source has no attacking entity, so the death handling being tested cannot
        // depend on a killer.
        player.die(new DamageSource(null));
        server.getPlayerList().respawn(player);
    }

    /**
     * Entities already removed are skipped, so a claimed echo that has faded out is no longer
     * listed. Tests that take get(0) rely on the order given by getAllEntities.
     */
    public <T extends Entity> List<T> all(ServerLevel in, Class<T> type) {
        List<T> found = new ArrayList<>();
        in.getAllEntities().forEach(entity -> {
            if (type.isInstance(entity) && !entity.isRemoved()) {
                found.add(type.cast(entity));
            }
        });
        return found;
    }

    public <T extends Entity> List<T> all(Class<T> type) {
        return all(level, type);
    }

    /** The animation the echo's controller was last triggered with. */
    public static String triggered(GhostEntity echo) {
        // Returns null when the main controller has never been triggered. Tests use that to check
        // that a discarded echo played no animation.
        return echo.getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers().get("main")
                .getTriggeredAnimation();
    }

    /** The newest echo in the overworld. */
    public GhostEntity echo() {
        // Takes the last entry, so it relies on getAllEntities listing echoes in the order they
        // were added. With no echo at all, get(-1) throws IndexOutOfBoundsException.
        List<GhostEntity> echoes = all(GhostEntity.class);
        return echoes.get(echoes.size() - 1);
    }
}
