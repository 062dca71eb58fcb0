// Stand-in for Minecraft 1.21.1's MinecraftServer: the overworld and the nether on one world folder,
// its players and game rules. Saved data is written on stop and read back by the next server there.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {
    };

    public MinecraftServer(Path worldDir) {
        // Only the overworld and the nether exist here; Minecraft also loads the end.
        levels.put(Level.OVERWORLD, new ServerLevel(this, worldDir.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, worldDir.resolve("DIM-1").resolve("data")));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            levels.values().forEach(ServerLevel::tick);
        }
    }

    public void stopServer() {
        // Only saves each level's data and posts the stopped event; Minecraft also saves players
        // and chunks.
        levels.values().forEach(level -> level.getDataStorage().save());
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
