// Stand-in for Minecraft 1.21.1's Component: chat text. A translatable one reads as its key, as a
// dedicated server without the mod's language file shows it.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }
}
