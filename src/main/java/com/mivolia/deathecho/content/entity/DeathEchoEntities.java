/*
 * Registers the single ghost entity type under the death_echo namespace and supplies its attribute
 * set. register must be called with the mod event bus, both to attach the deferred register and to
 * listen for attribute creation.
 */
package com.mivolia.deathecho.content.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DeathEchoEntities {
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "death_echo");

    /**
     * The ghost is 0.6 wide and 1.9 tall, tracked by clients within 12 chunks and synced every 4
     * ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GhostEntity>> GHOST = ENTITIES.register("ghost",
            () -> EntityType.Builder.of(GhostEntity::new, MobCategory.MISC)
                    .sized(0.6F, 1.9F)
                    .clientTrackingRange(12)
                    .updateInterval(4)
                    .fireImmune()
                    .build("death_echo:ghost"));

    private DeathEchoEntities() {
    }

    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
        modEventBus.addListener(DeathEchoEntities::onEntityAttributeCreation);
    }

    private static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // Mob types need a registered attribute supplier; this maps the ghost type to the one
        // GhostEntity builds.
        event.put(GHOST.get(), GhostEntity.createAttributes().build());
    }
}
