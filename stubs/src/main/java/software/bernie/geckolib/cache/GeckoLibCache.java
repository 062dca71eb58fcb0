// Stand-in for GeckoLib 4's GeckoLibCache: the parsed geo and animation files of every namespace,
// keyed by their location.
package software.bernie.geckolib.cache;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class GeckoLibCache {
    /**
     * Values are raw parsed JSON; GeckoLib keeps baked geo models and animations here, so nothing
     * is validated or baked.
     */
    private static final Map<ResourceLocation, JsonObject> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, JsonObject> ANIMATIONS = new HashMap<>();

    private GeckoLibCache() {
    }

    public static Map<ResourceLocation, JsonObject> getBakedModels() {
        return MODELS;
    }

    public static Map<ResourceLocation, JsonObject> getBakedAnimations() {
        return ANIMATIONS;
    }

    /** Reads assets/NAMESPACE/geo/** and assets/NAMESPACE/animations/** under the given folder. */
    public static void reload(Path assets) throws IOException {
        MODELS.clear();
        ANIMATIONS.clear();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(assets)) {
            files = walk.filter(file -> file.toString().endsWith(".json")).toList();
        }
        for (Path file : files) {
            Path relative = assets.relativize(file);
            String path = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
            Map<ResourceLocation, JsonObject> target =
                    path.startsWith("geo/") ? MODELS : path.startsWith("animations/") ? ANIMATIONS : null;
            if (target != null) {
                target.put(ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(), path),
                        JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            }
        }
    }
}
