// Stand-in for GeckoLib 4's RawAnimation: the animation names to play, in order.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String animation) {
        stages.add(animation);
        return this;
    }

    /**
     * Unlike GeckoLib, looping and holding are not recorded, only the name.
     */
    public RawAnimation thenLoop(String animation) {
        return thenPlay(animation);
    }

    public RawAnimation thenPlayAndHold(String animation) {
        return thenPlay(animation);
    }
}
