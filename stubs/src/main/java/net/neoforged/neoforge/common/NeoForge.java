// Stand-in for NeoForge 21.1's NeoForge: the game event bus, the real bus library's, started anew by
// each ModLoader.load.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /**
     * Not final, unlike NeoForge's bus.
     */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
