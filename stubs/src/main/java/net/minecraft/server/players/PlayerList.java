// Stand-in for Minecraft 1.21.1's PlayerList: players log in and out, and respawn at the world spawn.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        ((ServerLevel) player.level()).removePlayerImmediately(player);
    }

    /** Brings a dead player back at the world spawn, keeping only what keepInventory kept. */
    public ServerPlayer respawn(ServerPlayer player) {
        // Reuses this player; Minecraft makes a new ServerPlayer and copies the old one into it.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player));
        player.setHealth(player.getMaxHealth());
        // A fixed spot, not the bed or world spawn.
        player.teleportTo(server.overworld(), 0, 64, 0, 0F, 0F);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
