/*
 * Binds the echo entity's renderer on the client. NeoForge calls onRegisterRenderers on the mod
 * event bus during renderer registration, and the handler pairs the registered GHOST entity type
 * with the GhostRenderer constructor.
 */
package com.mivolia.deathecho.client.entity;

import com.mivolia.deathecho.DeathEcho;
import com.mivolia.deathecho.content.entity.DeathEchoEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = DeathEcho.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class DeathEchoEntityRenderers {

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(DeathEchoEntities.GHOST.get(), GhostRenderer::new);
    }

    private DeathEchoEntityRenderers() {
    }
}
