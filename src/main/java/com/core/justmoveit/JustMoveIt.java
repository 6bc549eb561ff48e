/*
 * Mod entry point that the loader builds with the mod event bus and container. Its constructor
 * registers the common config spec, and isCreateLoaded lets other code reach Create types only
 * when that mod is present.
 */
package com.core.justmoveit;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point constructed by the loader. Event subscribers register themselves through their
 * annotations, so only the config is registered here.
 */
@Mod(JustMoveIt.MODID)
public class JustMoveIt {
    public static final String MODID = "justmoveit";
    public static final Logger LOGGER = LoggerFactory.getLogger(JustMoveIt.class);

    public JustMoveIt(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    public static boolean isCreateLoaded() {
        return ModList.get().isLoaded("create");
    }
}
