// Stand-in for Minecraft 1.21.1's CompoundTag: named tags; a missing or mistyped key reads as 0,
// "" or an empty tag.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    /** Numbers, strings and UUIDs, which never change once written. */
    private record Value(byte id, Object value) implements Tag {
        @Override
        public byte getId() {
            return id;
        }

        @Override
        public Tag copy() {
            return this;
        }
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
        return copy;
    }

    public boolean isEmpty() {
        return tags.isEmpty();
    }

    public Set<String> getAllKeys() {
        return tags.keySet();
    }

    /**
     * Type 99 matches no tag here, whereas Minecraft treats 99 as any numeric tag.
     */
    public boolean contains(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.getId() == type;
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        tags.put(key, new Value((byte) 3, value));
    }

    public void putLong(String key, long value) {
        tags.put(key, new Value((byte) 4, value));
    }

    public void putFloat(String key, float value) {
        tags.put(key, new Value((byte) 5, value));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, new Value((byte) 1, (byte) (value ? 1 : 0)));
    }

    public void putString(String key, String value) {
        tags.put(key, new Value((byte) 8, value));
    }

    public void putUUID(String key, UUID value) {
        tags.put(key, new Value((byte) 11, value));
    }

    private Object value(String key) {
        return tags.get(key) instanceof Value value ? value.value() : null;
    }

    private Number number(String key) {
        return value(key) instanceof Number number ? number : 0;
    }

    public int getInt(String key) {
        return number(key).intValue();
    }

    public long getLong(String key) {
        return number(key).longValue();
    }

    public float getFloat(String key) {
        return number(key).floatValue();
    }

    public boolean getBoolean(String key) {
        return number(key).byteValue() != 0;
    }

    public String getString(String key) {
        return value(key) instanceof String string ? string : "";
    }

    public boolean hasUUID(String key) {
        return value(key) instanceof UUID;
    }

    /**
     * A missing key gives null here; Minecraft throws instead.
     */
    public UUID getUUID(String key) {
        return (UUID) value(key);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type)
                ? list : new ListTag();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
