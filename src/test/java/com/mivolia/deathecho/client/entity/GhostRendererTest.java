/*
 * Checks the client side of the echo. On a client host the registered provider builds a
 * GhostRenderer with a 0.35 shadow and the mod's model and animation files, and it draws with a
 * translucent emissive render type for the echo texture. Drawing is expected to be skipped when
 * either the baked model or the baked animations are missing from the GeckoLib cache. A dedicated
 * server is expected to register no renderer.
 */
package com.mivolia.deathecho.client.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivolia.deathecho.TestHost;
import com.mivolia.deathecho.content.entity.DeathEchoEntities;
import com.mivolia.deathecho.content.entity.GhostEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import software.bernie.geckolib.cache.GeckoLibCache;

class GhostRendererTest {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("death_echo", "geo/death_echo.geo.json");
    private static final ResourceLocation ANIMATIONS =
            ResourceLocation.fromNamespaceAndPath("death_echo", "animations/death_echo.animation.json");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("death_echo", "textures/entity/death_echo.png");

    @TempDir
    Path dir;

    @Test
    void theClientDrawsTheEchoTranslucentAndEmissiveOnceItsModelAndAnimationsAreBaked() throws Exception {
        TestHost host = new TestHost(dir, Dist.CLIENT, "");
        GhostEntity echo = DeathEchoEntities.GHOST.get().create(host.level);
        GhostRenderer renderer = (GhostRenderer) EntityRenderers.PROVIDERS.get(DeathEchoEntities.GHOST.get())
                .create(new EntityRendererProvider.Context());
        List<RenderType> drawn = new ArrayList<>();
        // Records each render type the renderer asks for and hands back no buffer. The test can
        // then see what would be drawn without any vertices being written.
        MultiBufferSource buffers = type -> {
            drawn.add(type);
            return null;
        };

        assertEquals(0.35F, renderer.getShadowRadius(echo));
        assertEquals(MODEL, renderer.getGeoModel().getModelResource(echo, renderer));
        assertEquals(ANIMATIONS, renderer.getGeoModel().getAnimationResource(echo));
        renderer.render(echo, 0F, 0F, new PoseStack(), buffers, 0);
        // Exactly one render type is expected, so the echo is drawn in a single pass.
        assertEquals(List.of(RenderType.entityTranslucentEmissive(TEXTURE)), drawn);

        drawn.clear();
        // The model is removed for one render and then put back, and after that the animations are
        // removed. Each missing piece is tested on its own, and neither render may request a
        // buffer.
        var model = GeckoLibCache.getBakedModels().remove(MODEL);
        renderer.render(echo, 0F, 0F, new PoseStack(), buffers, 0);
        GeckoLibCache.getBakedModels().put(MODEL, model);
        GeckoLibCache.getBakedAnimations().remove(ANIMATIONS);
        renderer.render(echo, 0F, 0F, new PoseStack(), buffers, 0);
        assertTrue(drawn.isEmpty());
    }

    @Test
    void aDedicatedServerRegistersNoRenderer() throws Exception {
        new TestHost(dir, "");

        // The same registry that held the echo renderer on a client host is expected to stay empty
        // here.
        assertTrue(EntityRenderers.PROVIDERS.isEmpty());
    }
}
