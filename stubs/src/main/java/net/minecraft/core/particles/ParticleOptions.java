// Stand-in for Minecraft 1.21.1's particle types: a particle known by its name.
package net.minecraft.core.particles;

public class ParticleOptions {
    private final String name;

    ParticleOptions(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
