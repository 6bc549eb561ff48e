// Stand-in for FML's ModConfig: a registered spec and its type.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec getSpec) {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
