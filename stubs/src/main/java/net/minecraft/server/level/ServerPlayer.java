// Stand-in for Minecraft 1.21.1's ServerPlayer: a connected player, its game mode, the messages shown
// to it, and moves between levels.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    /** What was shown to this player, for a test or the example to read back. */
    public final List<Component> messages = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    public boolean setGameMode(GameType gameMode) {
        // Always true here; Minecraft returns false when the mode is unchanged.
        this.gameMode = gameMode;
        return true;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ((ServerLevel) level()).removePlayerImmediately(this);
        setLevel(level);
        level.addFreshEntity(this);
        moveTo(x, y, z, yRot, xRot);
    }
}
