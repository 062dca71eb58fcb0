// Stand-in for GeckoLib 4's AnimatableInstanceCache: where an animatable's controllers live.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;

public abstract class AnimatableInstanceCache {
    protected final GeoEntity animatable;

    protected AnimatableInstanceCache(GeoEntity animatable) {
        this.animatable = animatable;
    }

    public abstract AnimatableManager getManagerForId(long uniqueId);
}
