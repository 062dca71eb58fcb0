package com.mivolia.deathecho;

import com.mojang.logging.LogUtils;
import com.mivolia.deathecho.config.DeathEchoConfig;
import com.mivolia.deathecho.content.entity.DeathEchoEntities;
import com.mivolia.deathecho.event.DeathEchoEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * When a player dies, an echo of them is left behind holding what they were carrying.
 * The owner can claim it back to recover their items, cosmetic armour and experience.
 */
@Mod(DeathEcho.MOD_ID)
public final class DeathEcho {

    public static final String MOD_ID = "death_echo";

    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registers the config first, then the entity types, then the game event handlers, so every
     * later step can already read settings and resolve entity types.
     */
    public DeathEcho(IEventBus modBus, ModContainer modContainer) {
        DeathEchoConfig.register(modContainer);
        DeathEchoEntities.register(modBus);
        DeathEchoEvents.register();
        LOGGER.info("Death Echo v{} loaded", modContainer.getModInfo().getVersion());
    }
}
