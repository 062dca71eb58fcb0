package com.mivolia.deathecho.content;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;

/**
 * Everything an echo puts into the world: drifting while it waits, and the one-off bursts
 * when it appears, is claimed, or is lost to the cap.
 */
public final class EchoParticles {

    /** Emit the ambient trail every few ticks. */
    private static final int AMBIENT_INTERVAL = 4;

    /** Horizontal spread of the ambient trail. */
    private static final double SPREAD = 0.45D;

    /** How close another player has to be to count as nearby. */
    private static final double STRANGER_RANGE = 5.0D;

    private EchoParticles() {
    }

    /**
     * Emits the trail if this tick is one it should. Returns whether anything was sent.
     */
    public static boolean ambient(ServerLevel level, Entity echo, int tickCount, boolean enabled) {
        // With an interval of 4 the trail fires on ticks 0, 4, 8 and so on, a quarter of ticks. It
        // also returns false when disabled.
        if (!enabled || tickCount % AMBIENT_INTERVAL != 0) {
            return false;
        }

        double x = echo.getX();
        double y = echo.getY();
        double z = echo.getZ();

        // The count and spreads are the sendParticles count, then the x, y and z offsets, then the
        // speed. The tall y spread on SOUL makes it rise through the body.
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y + 0.25, z, 1, SPREAD, 0.10D, SPREAD, 0.015D);
        level.sendParticles(ParticleTypes.SOUL, x, y + 0.6, z, 2, SPREAD, 0.8D, SPREAD, 0.01D);
        return true;
    }

    /** A gathering of soul, once, when the echo appears. */
    public static void onAppear(ServerLevel level, Vec3 at, boolean enabled) {
        if (!enabled) {
            return;
        }

        level.sendParticles(ParticleTypes.SOUL, at.x, at.y + 1.0, at.z, 40, 0.7D, 1.1D, 0.7D, 0.05D);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, at.x, at.y + 0.2, at.z, 12, 0.6D, 0.2D, 0.6D, 0.02D);
    }

    /** The burst when the owner claims the echo back. */
    public static void onClaim(ServerLevel level, Vec3 at, boolean enabled) {
        if (!enabled) {
            return;
        }

        level.sendParticles(ParticleTypes.SOUL, at.x, at.y + 1.0, at.z, 60, 0.6D, 1.2D, 0.6D, 0.08D);
        level.sendParticles(ParticleTypes.GLOW, at.x, at.y + 1.0, at.z, 20, 0.5D, 1.0D, 0.5D, 0.04D);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, at.x, at.y + 0.3, at.z, 20, 0.6D, 0.3D, 0.6D, 0.05D);
    }

    /** An echo lost to the cap: the soul goes, but everything it held falls here. */
    public static void onRelease(ServerLevel level, Vec3 at, boolean enabled) {
        if (!enabled) {
            return;
        }

        level.sendParticles(ParticleTypes.SCULK_SOUL, at.x, at.y + 1.0, at.z, 50, 0.7D, 1.2D, 0.7D, 0.05D);
        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, at.x, at.y + 0.3, at.z, 16, 0.6D, 0.3D, 0.6D, 0.04D);
    }

    /** Whether any living player except the owner is near the echo. */
    public static boolean strangerNearby(ServerLevel level, Entity echo, UUID ownerId) {
        // The echo's box is grown by 5 blocks on every side. Dead players and the owner are
        // excluded; spectators are counted if they are alive.
        return !level
                .getEntities(EntityTypeTest.forClass(Player.class), echo.getBoundingBox().inflate(STRANGER_RANGE), player ->
                        !player.getUUID().equals(ownerId) && player.isAlive())
                .isEmpty();
    }
}
