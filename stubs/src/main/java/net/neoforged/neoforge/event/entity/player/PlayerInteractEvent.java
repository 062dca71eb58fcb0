// Stand-in for NeoForge 21.1's PlayerInteractEvent: a player right-clicking an entity; a listener
// that cancels it says what the click resulted in.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final Entity target;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    /**
     * Unlike NeoForge, no hand, position or click point is carried, so listeners cannot tell main
     * hand from off hand.
     */
    protected PlayerInteractEvent(Player player, Entity target) {
        super(player);
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }

    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }

    public void setCancellationResult(InteractionResult result) {
        this.cancellationResult = result;
    }

    public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        public EntityInteract(Player player, Entity target) {
            super(player, target);
        }
    }

    public static class EntityInteractSpecific extends PlayerInteractEvent implements ICancellableEvent {
        public EntityInteractSpecific(Player player, Entity target) {
            super(player, target);
        }
    }
}
