// Stand-in for the cosmetic armour mod's API: each player's cosmetic slots, by player id.
package com.mivolia.armorcosmetic.api;

import com.mivolia.armorcosmetic.api.inventory.CAStacksBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CosArmorAPI {
    private static final Map<UUID, CAStacksBase> STACKS = new HashMap<>();

    private CosArmorAPI() {
    }

    public static CAStacksBase getCAStacks(UUID playerId) {
        return STACKS.computeIfAbsent(playerId, id -> new CAStacksBase());
    }
}
