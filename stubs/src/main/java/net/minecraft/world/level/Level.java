// Stand-in for Minecraft 1.21.1's Level: the entities in a dimension, found by box and filter and
// ticked each game tick, and the sounds played in it. Every level here is a server's.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    /** Each sound played, for a test or the example to read back. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final MinecraftServer server;
    private long gameTime;

    protected Level(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Always false; Minecraft's client levels return true.
     */
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getGameTime() {
        return gameTime;
    }

    public GameRules getGameRules() {
        return server.getGameRules();
    }

    public HolderLookup.Provider registryAccess() {
        return server.registryAccess();
    }

    public boolean addFreshEntity(Entity entity) {
        return !entity.isRemoved() && !entities.contains(entity) && entities.add(entity);
    }

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB area,
                                                  Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            T match = test.tryCast(entity);
            if (match != null && !entity.isRemoved() && area.intersects(entity.getBoundingBox()) && filter.test(match)) {
                found.add(match);
            }
        }
        return found;
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Only records the sound, ignoring the other arguments; Minecraft sends it to players near
        // the position, skipping the excluded one.
        sounds.add(sound);
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
