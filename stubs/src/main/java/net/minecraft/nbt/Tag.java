// Stand-in for Minecraft 1.21.1's NBT Tag: a typed value that can be copied and written to disk.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    int TAG_COMPOUND = 10;

    byte getId();

    Tag copy();
}
