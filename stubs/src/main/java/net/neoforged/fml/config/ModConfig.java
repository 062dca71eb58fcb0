// Stand-in for NeoForge 21.1's ModConfig: the kinds of config file a mod registers.
package net.neoforged.fml.config;

public final class ModConfig {
    /**
     * Only COMMON here; NeoForge also has CLIENT, SERVER and STARTUP.
     */
    private ModConfig() {
    }

    public enum Type {
        COMMON
    }
}
