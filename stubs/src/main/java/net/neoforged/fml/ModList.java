// Stand-in for NeoForge 21.1's ModList: which mod ids are loaded.
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    static ModList instance;
    private final Set<String> modIds;

    ModList(Set<String> modIds) {
        this.modIds = modIds;
    }

    public static ModList get() {
        return instance;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }
}
