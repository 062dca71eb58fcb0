// Stand-in for Minecraft 1.21.1's ItemEntity: a stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.ITEM, level);
        // No random toss velocity, unlike Minecraft's constructor.
        moveTo(x, y, z, 0F, 0F);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    /** Nothing picks items up here. */
    public void setDefaultPickUpDelay() {
    }
}
