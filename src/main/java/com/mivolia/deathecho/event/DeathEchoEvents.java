/*
 * Turns a non-spectator player's death into a spawned echo entity that holds their captured gear
 * and experience, but only when keepInventory is off and the captured loadout is not empty. The
 * death handler captures a snapshot and spawns the echo, first releasing the owner's oldest echoes
 * beyond the configured cap. Only then does it wipe the player's inventory, experience and
 * cosmetic armor and add their UUID to a shared set, so the experience-drop event that follows
 * yields nothing. That UUID leaves the set on respawn, clone, logout or server stop.
 * Right-clicking an echo that permits the interactor claims it, and login hands pending ledger
 * entries to the player.
 */
package com.mivolia.deathecho.event;

import com.mivolia.deathecho.compat.CosmeticArmorCompat;
import com.mivolia.deathecho.config.DeathEchoConfig;
import com.mivolia.deathecho.content.EchoLedger;
import com.mivolia.deathecho.content.PlayerSnapshot;
import com.mivolia.deathecho.content.entity.DeathEchoEntities;
import com.mivolia.deathecho.content.entity.GhostEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/** Game event hooks that create, claim and track death echoes. */
public final class DeathEchoEvents {

    /**
     * UUIDs of players whose experience was just moved into an echo; read by the experience-drop
     * handler, which fires after the death handler, and emptied by the respawn, clone, logout and
     * stop handlers.
     */
    private static final Set<UUID> EXPERIENCE_HELD = ConcurrentHashMap.newKeySet();

    private DeathEchoEvents() {
    }

    public static void register() {
        // The death listener runs at HIGHEST priority so the snapshot and clearing happen before
        // lower-priority death listeners see the player.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, DeathEchoEvents::onLivingDeath);
        NeoForge.EVENT_BUS.addListener(DeathEchoEvents::onLivingExperienceDrop);
        NeoForge.EVENT_BUS.addListener(DeathEchoEvents::onEntityInteract);
        NeoForge.EVENT_BUS.addListener(DeathEchoEvents::onEntityInteractSpecific);
        NeoForge.EVENT_BUS.addListener(DeathEchoEvents::onPlayerLoggedIn);
        NeoForge.EVENT_BUS.addListener(DeathEchoEvents::onPlayerRespawn);
        NeoForge.EVENT_BUS.addListener(DeathEchoEvents::onPlayerClone);
        NeoForge.EVENT_BUS.addListener(DeathEchoEvents::onPlayerLoggedOut);
        NeoForge.EVENT_BUS.addListener(DeathEchoEvents::onServerStopped);
    }

    /**
     * Moves a dying player's gear and experience into a freshly spawned echo.
     * Empty loadouts are left to vanilla handling.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        if (player.isSpectator()
                || level.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return;
        }

        // The snapshot is taken before anything is cleared and includes whatever the cosmetic
        // armor compat layer reports for the player.
        PlayerSnapshot snapshot = PlayerSnapshot.capture(player, CosmeticArmorCompat.snapshot(player));
        if (snapshot.isEmpty()) {
            return;
        }

        GhostEntity echo = DeathEchoEntities.GHOST.get().create(level);
        // If the echo cannot be created or added to the world, the method returns before clearing
        // anything, leaving the player's items and experience to normal death handling.
        if (echo == null || !spawn(level, echo, player)) {
            return;
        }

        player.containerMenu.setCarried(ItemStack.EMPTY);
        player.getInventory().clearContent();
        player.experienceLevel = 0;
        player.experienceProgress = 0F;
        player.totalExperience = 0;
        CosmeticArmorCompat.clear(player);
        // Without this flag the vanilla experience drop would hand out the same experience the
        // echo now stores.
        EXPERIENCE_HELD.add(player.getUUID());
        echo.bindTo(player, snapshot);
        // Records the echo under the owner in the server-wide ledger, whose liveEchoes count
        // releaseOverCap reads on later deaths.
        EchoLedger.get(player.getServer()).registerEcho(player.getUUID());
    }

    /** Suppresses the experience drop for players whose experience went into an echo. */
    @SubscribeEvent
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && EXPERIENCE_HELD.contains(player.getUUID())) {
            event.setDroppedExperience(0);
        }
    }

    /** Claims an echo on right-click when the player is allowed to. */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (claimEcho(event.getEntity(), event.getTarget())) {
            // Returning CONSUME and cancelling stops further interaction handling once an echo has
            // been claimed.
            event.setCancellationResult(InteractionResult.CONSUME);
            event.setCanceled(true);
        }
    }

    /** Same claim handling for position-specific entity interactions. */
    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (claimEcho(event.getEntity(), event.getTarget())) {
            event.setCancellationResult(InteractionResult.CONSUME);
            event.setCanceled(true);
        }
    }

    private static boolean claimEcho(Player interactor, Entity target) {
        // Only server-side interactions go on, and there the interactor is cast to ServerPlayer
        // for the claim.
        if (interactor.level().isClientSide()
                || !(target instanceof GhostEntity echo)
                || !echo.canBeClaimedBy(interactor)) {
            return false;
        }

        echo.claimBy((ServerPlayer) interactor);
        return true;
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            EchoLedger.deliverPending(player.getServer(), player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Respawn, clone and logout each remove the flag; removing an absent UUID does
            // nothing, so several of them firing for one death is harmless.
            EXPERIENCE_HELD.remove(player.getUUID());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        EXPERIENCE_HELD.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        EXPERIENCE_HELD.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The set is static, so clearing it stops flags from one server run from leaking into a
        // later one in the same process.
        EXPERIENCE_HELD.clear();
    }

    private static boolean spawn(ServerLevel world, GhostEntity echo, ServerPlayer player) {
        releaseOverCap(world, player.getUUID());
        // Places the echo the configured height above the death point, facing the player's yaw
        // with zero pitch.
        echo.moveTo(
                player.getX(),
                player.getY() + DeathEchoConfig.ghostSpawnHeight(),
                player.getZ(),
                player.getYRot(),
                0F);
        return world.addFreshEntity(echo);
    }

    /**
     * Releases the owner's oldest echoes so the new one fits under the
     * per-player cap.
     */
    private static void releaseOverCap(ServerLevel world, UUID ownerId) {
        // Example: with a cap of 3, roomNeeded is 2, and 4 live echoes give mustRelease 2, so the
        // two oldest are released and the new echo makes 3. A cap of 0 or 1 gives roomNeeded 0, so
        // every live echo is released.
        int roomNeeded = Math.max(DeathEchoConfig.maxGhostsPerPlayer() - 1, 0);
        int mustRelease = EchoLedger.get(world.getServer()).liveEchoes(ownerId) - roomNeeded;
        if (mustRelease <= 0) {
            return;
        }

        List<GhostEntity> live = ownedEchoes(world, ownerId);
        live.sort(Comparator.comparingLong(GhostEntity::getDiedAt));
        // Also bounded by the list size, because the ledger count can exceed the echoes actually
        // found in loaded levels.
        for (int i = 0; i < mustRelease && i < live.size(); i++) {
            live.get(i).releaseToGround();
        }
    }

    /**
     * Scans every loaded entity in every level of the server, so each over-cap death costs time
     * proportional to the total entity count.
     */
    private static List<GhostEntity> ownedEchoes(ServerLevel origin, UUID ownerId) {
        List<GhostEntity> owned = new ArrayList<>();
        for (ServerLevel world : origin.getServer().getAllLevels()) {
            for (Entity candidate : world.getAllEntities()) {
                if (candidate instanceof GhostEntity echo && echo.belongsTo(ownerId)) {
                    owned.add(echo);
                }
            }
        }
        return owned;
    }
}
