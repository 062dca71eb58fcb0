/*
 * Points GeckoLib at fixed geometry and animation files for every echo. The base class is built
 * from the death_echo resource id, and both overrides return the same paths whatever entity is
 * passed in.
 */
package com.mivolia.deathecho.client.entity;

import com.mivolia.deathecho.DeathEcho;
import com.mivolia.deathecho.content.entity.GhostEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class GhostModel extends DefaultedEntityGeoModel<GhostEntity> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath(DeathEcho.MOD_ID, "geo/death_echo.geo.json");
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath(DeathEcho.MOD_ID, "animations/death_echo.animation.json");

    public GhostModel() {
        // The second argument is GeckoLib's head-turning flag, so the model's head follows the
        // entity's look direction.
        super(ResourceLocation.fromNamespaceAndPath(DeathEcho.MOD_ID, "death_echo"), true);
    }

    @Override
    public ResourceLocation getModelResource(GhostEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getAnimationResource(GhostEntity animatable) {
        return ANIMATION;
    }
}
