// Stand-in for GeckoLib 4's AnimationController: named animations that can be triggered, and the one
// last triggered. Nothing is played back here.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;

public class AnimationController<T extends GeoEntity> {
    private final String name;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private String triggeredAnimation;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        // Ticks and handler are ignored; GeckoLib runs the handler on each animation update.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        if (!triggerableAnimations.containsKey(animName)) {
            return false;
        }
        triggeredAnimation = animName;
        return true;
    }

    /** The name of the animation last triggered, for a test or the example to read back. */
    public String getTriggeredAnimation() {
        return triggeredAnimation;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoEntity> {
        PlayState handle(AnimationState<A> state);
    }
}
