/*
 * Checks that loading the mod registers the ghost entity with fixed attribute values and writes a
 * default common config with comments. It also checks that values read from an existing file
 * replace the defaults, except values outside the allowed range, which fall back to the default
 * and are written back.
 */
package com.mivolia.deathecho;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivolia.deathecho.config.DeathEchoConfig;
import com.mivolia.deathecho.content.entity.DeathEchoEntities;
import com.mivolia.deathecho.content.entity.GhostEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathEchoTest {
    @TempDir
    Path dir;

    @Test
    void loadRegistersTheGhostWithItsAttributesAndWritesTheConfig() throws Exception {
        // An empty config string leaves a blank file, so the test expects the loader to fill it
        // with every default key plus the explanatory comment checked below.
        TestHost host = new TestHost(dir, "");

        assertEquals("death_echo:ghost", DeathEchoEntities.GHOST.getId().toString());
        GhostEntity ghost = DeathEchoEntities.GHOST.get().create(host.level);
        assertEquals(1.0D, ghost.getAttributeValue(Attributes.MAX_HEALTH));
        assertEquals(0.0D, ghost.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(1.0D, ghost.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));

        String written = Files.readString(dir.resolve("config/death_echo-common.toml"));
        for (String key : new String[] {"maxGhostsPerPlayer = 5", "ghostSpawnHeight = 3.0", "contactRange = 1.5",
                "ambientParticles = true", "eventParticles = true", "#How many echoes"}) {
            assertTrue(written.contains(key), key);
        }
    }

    @Test
    void configValuesComeFromTheFileAndOutOfRangeOnesFallBack() throws Exception {
        // The file sets maxGhostsPerPlayer to 99 and contactRange to -1.0, both expected to be
        // rejected and fall back to 5 and 1.5. ghostSpawnHeight 10 is expected to be kept.
        // eventParticles is absent, so it keeps its default, true.
        new TestHost(dir, "maxGhostsPerPlayer = 99\nghostSpawnHeight = 10\ncontactRange = -1.0\nambientParticles = false\n");

        assertEquals(5, DeathEchoConfig.maxGhostsPerPlayer());
        assertEquals(10.0D, DeathEchoConfig.ghostSpawnHeight());
        assertEquals(1.5D, DeathEchoConfig.contactRange());
        assertFalse(DeathEchoConfig.ambientParticles());
        assertTrue(DeathEchoConfig.eventParticles());
        // The rejected 99 is expected to be replaced by the default on disk as well as in memory.
        assertTrue(Files.readString(dir.resolve("config/death_echo-common.toml")).contains("maxGhostsPerPlayer = 5"));
    }
}
