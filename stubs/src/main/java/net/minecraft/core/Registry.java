// Stand-in for Minecraft 1.21.1's Registry: only named as the type of a registry key here.
package net.minecraft.core;

public interface Registry<T> {
}
