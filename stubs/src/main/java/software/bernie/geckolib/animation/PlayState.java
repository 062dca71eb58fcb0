// Stand-in for GeckoLib 4's PlayState.
package software.bernie.geckolib.animation;

/**
 * Only CONTINUE here; GeckoLib also has STOP.
 */
public enum PlayState {
    CONTINUE
}
