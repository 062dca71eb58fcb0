// Stand-in for NeoForge 21.1's IModInfo: a mod's id and version, read from neoforge.mods.toml.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    /**
     * A String here; NeoForge's returns an ArtifactVersion.
     */
    String getVersion();
}
