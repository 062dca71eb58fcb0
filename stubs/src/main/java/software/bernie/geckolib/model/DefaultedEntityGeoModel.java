// Stand-in for GeckoLib 4's DefaultedEntityGeoModel: the model, texture and animations of an entity
// at GeckoLib's default places for one asset name. Head turning is drawing, which is not rebuilt.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoEntity;

public class DefaultedEntityGeoModel<T extends GeoEntity> extends GeoModel<T> {
    private final ResourceLocation asset;

    public DefaultedEntityGeoModel(ResourceLocation asset, boolean turnsHead) {
        this.asset = asset;
    }

    private ResourceLocation at(String folder, String extension) {
        return ResourceLocation.fromNamespaceAndPath(asset.namespace(), folder + "/entity/" + asset.path() + extension);
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return at("geo", ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return at("textures", ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return at("animations", ".animation.json");
    }
}
