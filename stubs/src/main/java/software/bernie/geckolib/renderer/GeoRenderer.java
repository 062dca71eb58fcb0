// Stand-in for GeckoLib 4's GeoRenderer: what a GeckoLib renderer is.
package software.bernie.geckolib.renderer;

import software.bernie.geckolib.animatable.GeoEntity;

public interface GeoRenderer<T extends GeoEntity> {
}
