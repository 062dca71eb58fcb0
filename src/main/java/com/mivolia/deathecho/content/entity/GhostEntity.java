package com.mivolia.deathecho.content.entity;

import com.mivolia.deathecho.config.DeathEchoConfig;
import com.mivolia.deathecho.content.EchoLedger;
import com.mivolia.deathecho.content.EchoParticles;
import com.mivolia.deathecho.content.EchoPayloads;
import com.mivolia.deathecho.content.PlayerSnapshot;

import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * The ghost a player leaves behind when they die.
 *
 * <p>
 * The snapshot of the player's belongings is stored straight on the entity and
 * persisted in the entity's own tag. The owner takes it back by coming within
 * contact range, interacting with the ghost, or striking it.
 */
public class GhostEntity extends Mob implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.death_echo.idle");
    private static final RawAnimation APPEAR = RawAnimation.begin().thenPlay("animation.death_echo.appear");
    private static final RawAnimation AWAKEN = RawAnimation.begin().thenPlay("animation.death_echo.awaken");
    private static final RawAnimation DISSOLVE = RawAnimation.begin().thenPlayAndHold("animation.death_echo.dissolve");
    private static final RawAnimation GUARD = RawAnimation.begin().thenLoop("animation.death_echo.guard");

    // Fade timing in ticks: the dissolve starts after the awaken, and the
    // ghost is discarded once the total fade time has passed.
    private static final int AWAKEN_TICKS = 16;
    /**
     * Counted from the claim: AWAKEN plays on ticks 0 to 15, DISSOLVE starts at tick 16, and the
     * entity is discarded when the counter reaches 42.
     */
    private static final int DISSOLVE_TICKS = 42;

    /** How often (in ticks) the ghost looks for its owner within touching distance. */
    private static final int CONTACT_CHECK_INTERVAL = 5;

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    private final NonNullList<ItemStack> items =
            NonNullList.withSize(PlayerSnapshot.SLOT_COUNT, ItemStack.EMPTY);
    private UUID ownerId;
    private String ownerName = "";
    private ItemStack carried = ItemStack.EMPTY;
    private CompoundTag cosmetics;
    private int xpLevel;
    private float xpProgress;
    private long diedAt;

    /** True once the ghost can no longer be claimed. */
    private boolean resolved;

    /** Whether the awaken and dissolve animations play while fading out. */
    private boolean animatingLeave;

    /** Whether the ghost is currently holding its guarding pose. */
    private boolean guarding;

    /** Ticks spent fading away; {@code -1} while the ghost is still whole. */
    private int dissolveTicks = -1;

    public GhostEntity(EntityType<? extends GhostEntity> entityType, Level level) {
        super(entityType, level);
        setNoGravity(true);
        noPhysics = true;
        // Persistence keeps the ghost from despawning like an ordinary mob before its owner
        // returns.
        setPersistenceRequired();
        setInvulnerable(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    // --- lifecycle -------------------------------------------------------

    public void bindTo(ServerPlayer dead, PlayerSnapshot snapshot) {
        this.ownerId = dead.getUUID();
        this.ownerName = dead.getGameProfile().getName();
        this.xpLevel = snapshot.xpLevel();
        this.xpProgress = snapshot.xpProgress();
        // Copies are taken so later changes to the snapshot do not reach the entity's stored
        // contents.
        this.cosmetics = snapshot.cosmetics() == null ? null : snapshot.cosmetics().copy();
        this.carried = snapshot.carried().copy();
        for (int slot = 0; slot < PlayerSnapshot.SLOT_COUNT; slot++) {
            this.items.set(slot, snapshot.items().get(slot).copy());
        }
        // Game time, in ticks, rather than wall-clock time.
        this.diedAt = level().getGameTime();
        applyNameplate();
        triggerAnim("main", "appear");
        if (level() instanceof ServerLevel serverLevel) {
            EchoParticles.onAppear(serverLevel, position(), DeathEchoConfig.eventParticles());
        }
    }

    private void applyNameplate() {
        if (ownerName != null && !ownerName.isEmpty()) {
            setCustomName(Component.literal(ownerName));
            setCustomNameVisible(true);
        }
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public long getDiedAt() {
        return diedAt;
    }

    public boolean belongsTo(UUID playerId) {
        return ownerId != null && ownerId.equals(playerId);
    }

    // --- inert by design ------------------------------------------------

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return true;
    }

    /** A strike by the owner claims the contents; the ghost itself never takes damage. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Checking resolved first keeps a second hit during the fade from paying out twice.
        if (!level().isClientSide() && !resolved && source != null
                && source.getEntity() instanceof ServerPlayer attacker && canBeClaimedBy(attacker)) {
            claimBy(attacker);
        }
        // Always returns false, so no damage, knockback or hurt effects are applied.
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return false;
    }

    @Override
    public boolean canChangeDimensions(Level oldLevel, Level newLevel) {
        return false;
    }

    @Override
    public boolean canBeSeenAsEnemy() {
        return false;
    }

    @Override
    protected boolean isImmobile() {
        return true;
    }

    // --- ticking ----------------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            return;
        }
        // While fading, the ghost skips ambient particles and contact checks entirely.
        if (dissolveTicks >= 0) {
            if (animatingLeave && dissolveTicks == 0) {
                triggerAnim("main", "awaken");
            } else if (animatingLeave && dissolveTicks == AWAKEN_TICKS) {
                triggerAnim("main", "dissolve");
            }
            if (++dissolveTicks >= DISSOLVE_TICKS) {
                discard();
            }
            return;
        }
        // Covers a resolved ghost with no fade running: it is removed on its next tick.
        if (resolved) {
            discard();
            return;
        }
        if (level() instanceof ServerLevel serverLevel) {
            EchoParticles.ambient(serverLevel, this, tickCount, DeathEchoConfig.ambientParticles());
        }
        // Owner contact is checked only every fifth tick to limit entity searches.
        if (tickCount % CONTACT_CHECK_INTERVAL == 0) {
            ServerPlayer owner = findOwnerInRange();
            if (owner != null) {
                // Returning right away skips the guard-pose update on the tick the ghost is
                // claimed.
                claimBy(owner);
                return;
            }
            updateGuardPose();
        }
    }

    /**
     * Switches to the guard pose while a stranger is nearby and back to idle
     * once they leave. The pose is only re-triggered on a transition, not on
     * every check.
     */
    private void updateGuardPose() {
        if (ownerId == null || !(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        boolean stranger = EchoParticles.strangerNearby(serverLevel, this, ownerId);
        // Leaving early when nothing has changed stops the animation from restarting on every
        // check.
        if (stranger == guarding) {
            return;
        }
        guarding = stranger;
        if (stranger) {
            triggerAnim("main", "guard");
        } else {
            triggerAnim("main", "idle");
        }
    }

    private ServerPlayer findOwnerInRange() {
        if (ownerId == null) {
            return null;
        }
        AABB search = getBoundingBox().inflate(DeathEchoConfig.contactRange());
        // The filter lets in only the living owner; if several entities match, the nearest one is
        // taken.
        return level().getEntities(EntityTypeTest.forClass(ServerPlayer.class), search, this::canBeClaimedBy)
                .stream()
                .min((a, b) -> Double.compare(a.distanceToSqr(this), b.distanceToSqr(this)))
                .orElse(null);
    }

    public boolean canBeClaimedBy(Player player) {
        // Dead or dying owners are refused so nothing is handed back during the death screen.
        return player instanceof ServerPlayer && belongsTo(player.getUUID()) && !player.isDeadOrDying();
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!level().isClientSide() && !resolved && player instanceof ServerPlayer serverPlayer
                && canBeClaimedBy(serverPlayer)) {
            claimBy(serverPlayer);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    // --- resolution ---------------------------------------------------------

    /** Hands everything back: items, the cursor stack, experience and cosmetics. */
    public void claimBy(ServerPlayer player) {
        if (resolved) {
            return;
        }
        // Set before anything is handed back, so re-entrant calls from hurt, interact or contact
        // return early.
        resolved = true;
        dissolveTicks = 0; // Starts the awaken-then-dissolve fade in tick().
        animatingLeave = true;
        // The entity's own lists are passed in, so they are cleared only after giveBack has used
        // them.
        EchoPayloads.giveBack(player, this.items, this.carried, this.xpLevel, this.xpProgress, this.cosmetics);
        if (level() instanceof ServerLevel serverLevel) {
            EchoParticles.onClaim(serverLevel, position(), DeathEchoConfig.eventParticles());
        }
        // The contents are cleared right away; the fade is only visual.
        forgetEverything();
        // Releases the owner's ledger entry so a new ghost can be tracked for them.
        returnLedgerSlot();
    }

    /** Spills the contents where the ghost stands and removes it. */
    public void releaseToGround() {
        if (resolved) {
            return;
        }
        if (level() instanceof ServerLevel serverLevel) {
            // Items are dropped only on a server level; on a client the contents are still cleared
            // below.
            EchoPayloads.spill(serverLevel, this.items, this.carried, this.xpLevel, this.xpProgress, this.cosmetics, position());
        }
        if (ownerId != null) {
            // The loss is reported before the slot is released.
            EchoLedger.reportLost(level(), ownerId);
            returnLedgerSlot();
        }
        if (level() instanceof ServerLevel serverLevel) {
            EchoParticles.onRelease(serverLevel, position(), DeathEchoConfig.eventParticles());
        }
        forgetEverything();
        // Removed at once with no fade, and resolved is never set, so the resolved checks do not
        // stop a second release before removal.
        discard();
    }

    /** Tells the ledger that the owner's ghost is gone. */
    private void returnLedgerSlot() {
        if (ownerId != null && level().getServer() != null) {
            EchoLedger.get(level().getServer()).releaseEcho(ownerId);
        }
    }

    private void forgetEverything() {
        for (int slot = 0; slot < PlayerSnapshot.SLOT_COUNT; slot++) {
            this.items.set(slot, ItemStack.EMPTY);
        }
        this.carried = ItemStack.EMPTY;
        this.cosmetics = null;
        this.xpLevel = 0;
        this.xpProgress = 0F;
    }

    // --- persistence ----------------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (ownerId != null) {
            tag.putUUID("Owner", ownerId);
        }
        tag.putString("OwnerName", ownerName);
        tag.putLong("DiedAt", diedAt);
        tag.putBoolean("Resolved", resolved);
        // Saved through PlayerSnapshot so the entity and the snapshot share one tag format.
        tag.put("Echo", PlayerSnapshot.of(this.items, this.cosmetics, this.carried, this.xpLevel, this.xpProgress)
                .save(registryAccess()));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        this.ownerName = tag.getString("OwnerName");
        this.diedAt = tag.getLong("DiedAt");
        this.resolved = tag.getBoolean("Resolved");
        // A missing "Echo" tag loads as an empty snapshot rather than failing.
        PlayerSnapshot loaded = PlayerSnapshot.load(tag.getCompound("Echo"), registryAccess());
        for (int slot = 0; slot < PlayerSnapshot.SLOT_COUNT; slot++) {
            this.items.set(slot, loaded.items().get(slot));
        }
        this.carried = loaded.carried();
        this.cosmetics = loaded.cosmetics();
        this.xpLevel = loaded.xpLevel();
        this.xpProgress = Mth.clamp(loaded.xpProgress(), 0F, 1F);
        applyNameplate();

        // Ghosts that can no longer be claimed, or that have nothing left to
        // give, fade out on load; an empty claimable ghost also frees its
        // ledger slot.
        boolean claimable = this.ownerId != null && !this.resolved;
        // Of the four combinations, only a claimable ghost with contents stays live. A resolved or
        // ownerless ghost always fades, with or without contents.
        if (!claimable && !loaded.isEmpty()) {
            fadeOut(false);
        } else if (claimable && loaded.isEmpty()) {
            fadeOut(true);
        } else if (!claimable) {
            fadeOut(false);
        }
    }

    /** Clears the contents and starts a silent fade; {@code returnSlot} also tells the ledger. */
    private void fadeOut(boolean returnSlot) {
        // Clears the contents first, so a fading ghost that is saved again writes an empty echo.
        forgetEverything();
        this.resolved = true;
        // animatingLeave stays false, so the fade only counts down to removal and plays no
        // animations.
        this.dissolveTicks = 0;
        if (returnSlot) {
            returnLedgerSlot();
        }
    }

    // --- animation --------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<GhostEntity> controller =
                new AnimationController<>(this, "main", 5, this::mainController);
        controller.triggerableAnim("appear", APPEAR);
        controller.triggerableAnim("awaken", AWAKEN);
        controller.triggerableAnim("dissolve", DISSOLVE);
        controller.triggerableAnim("guard", GUARD);
        // Lets the guard pose be switched back to the idle loop.
        controller.triggerableAnim("idle", IDLE);
        controllers.add(controller);
    }

    private PlayState mainController(AnimationState<GhostEntity> state) {
        // The idle loop plays by default; the other animations are triggered.
        state.setAnimation(IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
