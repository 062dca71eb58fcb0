// Stand-in for Minecraft 1.21.1's particle types: a particle known by its name.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
    @Override
    public String toString() {
        return name;
    }
}
