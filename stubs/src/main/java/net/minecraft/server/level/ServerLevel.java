// Stand-in for Minecraft 1.21.1's ServerLevel: a dimension of the server, with its saved data and the
// particles sent in it.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    /** Each send as "type xcount", for a test or the example to read back. */
    public final List<String> particles = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path dataDir) {
        super(server);
        this.dataStorage = new DimensionDataStorage(dataDir, server.registryAccess());
    }

    public void sendParticles(ParticleOptions type, double x, double y, double z, int count,
                              double xOffset, double yOffset, double zOffset, double speed) {
        // Only type and count are recorded; Minecraft sends each to nearby players.
        particles.add(type + " x" + count);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public void removePlayerImmediately(ServerPlayer player) {
        entities.remove(player);
    }
}
