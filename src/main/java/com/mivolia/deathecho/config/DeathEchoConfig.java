/*
 * Declares the mod's common config spec once, in a static block, and exposes each value through a
 * getter. register is called with the mod container first in the DeathEcho constructor. The
 * getters read values from the registered spec, so they are meant for use after registration.
 */
package com.mivolia.deathecho.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class DeathEchoConfig {

    private static final ModConfigSpec SPEC;

    private static final ModConfigSpec.IntValue MAX_GHOSTS;
    private static final ModConfigSpec.DoubleValue GHOST_HEIGHT;
    private static final ModConfigSpec.DoubleValue CONTACT_RANGE;
    private static final ModConfigSpec.BooleanValue AMBIENT_PARTICLES;
    private static final ModConfigSpec.BooleanValue EVENT_PARTICLES;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // The range 1 to 64 means at least one echo always survives.
        MAX_GHOSTS = builder
                .comment("How many echoes of the same player may exist at once. When a player dies and",
                        "already owns this many, the oldest echo is dissolved and everything it held",
                        "falls to the ground where that echo was.")
                .defineInRange("maxGhostsPerPlayer", 5, 1, 64);

        // Height ranges from 0 to 16 blocks; at 0 the echo appears at the death position itself.
        GHOST_HEIGHT = builder
                .comment("How many blocks above the death position the echo appears.")
                .defineInRange("ghostSpawnHeight", 3.0D, 0.0D, 16.0D);

        CONTACT_RANGE = builder
                .comment("How close the owner has to be for the echo to recognise them and dissolve.",
                        "0 means the owner always has to right-click it.")
                .defineInRange("contactRange", 1.5D, 0.0D, 8.0D);

        AMBIENT_PARTICLES = builder
                .comment("Soul fire drifting off every echo while it waits. Costs a couple of particles",
                        "every few ticks per echo, which adds up on a server with many players.")
                .define("ambientParticles", true);

        EVENT_PARTICLES = builder
                .comment("The one-off bursts when an echo appears, is claimed, or is released by the cap.")
                .define("eventParticles", true);

        // build fixes the set of definitions, so every value above has to be defined before this
        // line.
        SPEC = builder.build();
    }

    private DeathEchoConfig() {
    }

    public static void register(ModContainer container) {
        // COMMON type, so one config file covers both the client and the server side.
        container.registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    public static int maxGhostsPerPlayer() {
        return MAX_GHOSTS.get();
    }

    public static double ghostSpawnHeight() {
        return GHOST_HEIGHT.get();
    }

    public static double contactRange() {
        return CONTACT_RANGE.get();
    }

    public static boolean ambientParticles() {
        return AMBIENT_PARTICLES.get();
    }

    public static boolean eventParticles() {
        return EVENT_PARTICLES.get();
    }
}
