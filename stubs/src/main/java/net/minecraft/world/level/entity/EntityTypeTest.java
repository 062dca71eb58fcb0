// Stand-in for Minecraft 1.21.1's EntityTypeTest: picks the entities of one class.
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface EntityTypeTest<B, T extends B> {
    @Nullable
    T tryCast(B entity);

    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return entity -> type.isInstance(entity) ? type.cast(entity) : null;
    }
}
