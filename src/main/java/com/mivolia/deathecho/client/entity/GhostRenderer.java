/*
 * Draws the echo through GeckoLib, using GhostModel for its files. It swaps in a translucent
 * emissive render type and a fixed shadow radius, and guards the base render call against
 * resources GeckoLib has not yet baked.
 */
package com.mivolia.deathecho.client.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mivolia.deathecho.content.entity.GhostEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renders the echo translucent and emissive, with a small shadow.
 */
public class GhostRenderer extends GeoEntityRenderer<GhostEntity> {

    private static final float SHADOW_RADIUS = 0.35F;

    public GhostRenderer(EntityRendererProvider.Context context) {
        super(context, new GhostModel());
    }

    @Override
    public RenderType getRenderType(GhostEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // Translucent so the echo can be seen through, and emissive so its texture is drawn at
        // full brightness whatever the light level.
        return RenderType.entityTranslucentEmissive(texture);
    }

    @Override
    protected float getShadowRadius(GhostEntity entity) {
        return SHADOW_RADIUS;
    }

    /** Skips rendering until both the model and its animations have been baked. */
    @Override
    public void render(GhostEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        // Each cache key comes from the model, the same source super.render draws from. Either
        // early return skips the whole frame for this entity rather than reaching super.render.
        ResourceLocation model = getGeoModel().getModelResource(entity, this);
        if (!GeckoLibCache.getBakedModels().containsKey(model)) {
            return;
        }

        ResourceLocation animations = getGeoModel().getAnimationResource(entity);
        if (!GeckoLibCache.getBakedAnimations().containsKey(animations)) {
            return;
        }

        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
