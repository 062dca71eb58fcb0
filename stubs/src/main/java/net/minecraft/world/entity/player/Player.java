// Stand-in for Minecraft 1.21.1's Player: inventory, cursor stack and experience; how a player dies,
// right-clicks and strikes, posting the events the game posts.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    public int experienceLevel;
    public float experienceProgress;
    public int totalExperience;
    private final Inventory inventory = new Inventory();
    private final GameProfile gameProfile;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public abstract boolean isSpectator();

    public abstract void displayClientMessage(Component message, boolean actionBar);

    /** Points needed to go from this level to the next. */
    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) {
            return 112 + (experienceLevel - 30) * 9;
        }
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /**
     * Negative points leave progress below zero without losing a level, and no level-up sound
     * plays; Minecraft lowers levels for negative points and plays a sound on some level-ups.
     */
    public void giveExperiencePoints(int points) {
        totalExperience += points;
        float held = experienceProgress * getXpNeededForNextLevel() + points;
        while (held >= getXpNeededForNextLevel()) {
            held -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        experienceProgress = held / getXpNeededForNextLevel();
    }

    /** Unless the death event is cancelled or everything is kept, the reward and then all held drop. */
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this)).isCanceled()) {
            return;
        }
        setHealth(0F);
        if (isSpectator() || level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return;
        }
        LivingExperienceDropEvent reward = NeoForge.EVENT_BUS.post(
                new LivingExperienceDropEvent(this, Math.min(experienceLevel * 7, 100)));
        if (!reward.isCanceled() && reward.getDroppedExperience() > 0) {
            ExperienceOrb.award((ServerLevel) level(), position(), reward.getDroppedExperience());
        }
        experienceLevel = 0;
        experienceProgress = 0F;
        totalExperience = 0;
        drop(containerMenu.getCarried());
        containerMenu.setCarried(ItemStack.EMPTY);
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            drop(inventory.getItem(slot));
        }
        inventory.clearContent();
    }

    private void drop(ItemStack stack) {
        if (!stack.isEmpty()) {
            level().addFreshEntity(new ItemEntity(level(), getX(), getY(), getZ(), stack));
        }
    }

    /** A right-click: EntityInteractSpecific, EntityInteract, then the entity's own handling. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteractSpecific specific =
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, target));
        if (specific.isCanceled()) {
            return specific.getCancellationResult();
        }
        PlayerInteractEvent.EntityInteract plain =
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, target));
        if (plain.isCanceled()) {
            return plain.getCancellationResult();
        }
        // Returns the entity's answer as is; when that is PASS, Minecraft then lets the held item
        // act on a living target.
        return target.interact(this, hand);
    }

    public void attack(Entity target) {
        // Always deals 1 damage and posts no AttackEntityEvent; Minecraft derives damage from the
        // attack attributes and posts that event first.
        target.hurt(new DamageSource(this), 1.0F);
    }
}
