// Stand-in for Minecraft 1.21.1's GameType.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    /**
     * Only two modes; Minecraft also has CREATIVE and ADVENTURE.
     */
    SPECTATOR
}
