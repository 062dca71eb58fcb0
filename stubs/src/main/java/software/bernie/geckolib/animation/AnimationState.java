// Stand-in for GeckoLib 4's AnimationState: what a controller's handler picks to play.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoEntity;

public class AnimationState<T extends GeoEntity> {
    private RawAnimation animation;

    public void setAnimation(RawAnimation animation) {
        this.animation = animation;
    }
}
