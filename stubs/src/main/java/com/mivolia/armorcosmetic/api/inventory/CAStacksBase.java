// Stand-in for the cosmetic armour mod's CAStacksBase: four cosmetic armour slots, saved as the
// occupied slots' stacks with their Slot under Items, or as an empty tag when every slot is empty.
package com.mivolia.armorcosmetic.api.inventory;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class CAStacksBase {
    private final NonNullList<ItemStack> stacks = NonNullList.withSize(4, ItemStack.EMPTY);

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    public CompoundTag serializeNBT(HolderLookup.Provider registries) {
        ListTag items = new ListTag();
        for (int slot = 0; slot < stacks.size(); slot++) {
            if (!stacks.get(slot).isEmpty()) {
                CompoundTag entry = (CompoundTag) stacks.get(slot).save(registries);
                entry.putInt("Slot", slot);
                items.add(entry);
            }
        }
        CompoundTag tag = new CompoundTag();
        if (!items.isEmpty()) {
            tag.put("Items", items);
        }
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
        stacks.replaceAll(stack -> ItemStack.EMPTY);
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.getCompound(i);
            int slot = entry.getInt("Slot");
            if (slot >= 0 && slot < stacks.size()) {
                ItemStack.parse(registries, entry).ifPresent(stack -> stacks.set(slot, stack));
            }
        }
    }
}
