// Stand-in for Minecraft 1.21.1's ParticleTypes: the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions SOUL = new ParticleOptions("soul");
    public static final ParticleOptions SOUL_FIRE_FLAME = new ParticleOptions("soul_fire_flame");
    public static final ParticleOptions GLOW = new ParticleOptions("glow");
    public static final ParticleOptions SCULK_SOUL = new ParticleOptions("sculk_soul");

    private ParticleTypes() {
    }
}
