/*
 * Keeps two per-player counters in world saved data: live echoes per owner, and loss messages owed
 * to owners who were offline. get loads or creates the single instance. registerEcho and
 * releaseEcho move the live count up and down. reportLost either messages a connected owner on the
 * action bar or adds to their owed count, and deliverPending sends that count and clears it. Both
 * maps are saved to NBT under Live and Owed, keyed by UUID string.
 */
package com.mivolia.deathecho.content;

import com.mivolia.deathecho.DeathEcho;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks how many echoes are currently alive for each player, across restarts.
 *
 * <p>It also keeps the loss messages owed to players who were offline when one of their
 * echoes was lost; they are delivered when the player is next handed them.
 */
public final class EchoLedger extends SavedData {

    private static final String DATA_NAME = DeathEcho.MOD_ID + "_ledger";

    /**
     * Factory pairs a constructor for a fresh ledger with load for a saved one.
     */
    private static final Factory<EchoLedger> FACTORY =
            new Factory<>(EchoLedger::new, EchoLedger::load);

    private final Map<UUID, Integer> live = new HashMap<>();

    private final Map<UUID, Integer> owedWarnings = new HashMap<>();

    public static EchoLedger get(MinecraftServer server) {
        // Always stored on the overworld, so every dimension shares one ledger under the same data
        // name.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    public int liveEchoes(UUID ownerId) {
        return live.getOrDefault(ownerId, 0);
    }

    public void registerEcho(UUID ownerId) {
        // merge starts an absent owner at 1; setDirty marks the data for saving.
        live.merge(ownerId, 1, Integer::sum);
        setDirty();
    }

    public void releaseEcho(@Nullable UUID ownerId) {
        if (ownerId == null) {
            return;
        }

        // Decrementing an absent owner would store -1, which the check removes. For example, a
        // count of 1 falls to 0 and the entry goes, so liveEchoes reports 0 from its default.
        int remaining = live.merge(ownerId, -1, Integer::sum);
        if (remaining <= 0) {
            live.remove(ownerId);
        }

        setDirty();
    }

    public static void reportLost(Level level, UUID ownerId) {
        MinecraftServer server = level.getServer();
        if (server == null) {
            return;
        }

        // A connected owner gets the message at once on the action bar, and nothing is stored.
        ServerPlayer connected = server.getPlayerList().getPlayer(ownerId);
        if (connected != null) {
            send(connected, true);
            return;
        }

        EchoLedger ledger = get(server);
        // Offline losses accumulate: two losses store 2, paid out later as two chat messages.
        ledger.owedWarnings.merge(ownerId, 1, Integer::sum);
        ledger.setDirty();
    }

    public static void deliverPending(MinecraftServer server, ServerPlayer player) {
        EchoLedger ledger = get(server);
        // consumeWarnings removes the entry before anything is sent, so each owed message is
        // delivered only once.
        int owed = ledger.consumeWarnings(player.getUUID());
        // One message is sent per lost echo. For example, three losses while offline give three
        // messages on delivery, in chat, since action-bar messages replace each other.
        for (int i = 0; i < owed; i++) {
            send(player, false);
        }
    }

    private static void send(ServerPlayer player, boolean actionBar) {
        player.displayClientMessage(
                Component.translatable("death_echo.message.echo_lost").withStyle(ChatFormatting.RED), actionBar);
    }

    private int consumeWarnings(UUID ownerId) {
        // Only a present entry marks the ledger dirty; a player with nothing owed gets 0 without a
        // save.
        Integer owed = owedWarnings.remove(ownerId);
        if (owed != null) {
            setDirty();
        }
        return owed == null ? 0 : owed;
    }

    private static EchoLedger load(CompoundTag tag, HolderLookup.Provider registries) {
        EchoLedger ledger = new EchoLedger();
        // getCompound yields an empty tag for a missing key, so a save without either section
        // loads with that map empty.
        readCounts(tag.getCompound("Live"), ledger.live);
        readCounts(tag.getCompound("Owed"), ledger.owedWarnings);
        return ledger;
    }

    private static void readCounts(CompoundTag source, Map<UUID, Integer> target) {
        for (String key : source.getAllKeys()) {
            try {
                target.put(UUID.fromString(key), source.getInt(key));
            } catch (IllegalArgumentException ignored) {
                // Keys that are not UUIDs are skipped.
            }
        }
    }

    private static CompoundTag writeCounts(Map<UUID, Integer> source) {
        CompoundTag target = new CompoundTag();
        // UUIDs are written as strings so readCounts can parse them back with UUID.fromString.
        source.forEach((id, count) -> target.putInt(id.toString(), count));
        return target;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Live", writeCounts(live));
        tag.put("Owed", writeCounts(owedWarnings));
        return tag;
    }
}
