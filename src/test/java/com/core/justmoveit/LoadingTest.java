/*
 * Starts the game without running any commands and checks what the mod registered while loading.
 * It then reads the render blacklist through reflection, before and after a config change.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import standin.Game;

class LoadingTest {

    @Test
    void modLoadsThroughTheLoaderWithItsPayloadsKeysAndConfig() {
        String out = Game.start().run();
        assertTrue(out.contains("constructed com.core.justmoveit.JustMoveIt"), out);
        assertTrue(out.contains("11 payloads registered"), out);
        assertTrue(out.contains("7 key mappings registered"), out);
        assertTrue(out.contains("COMMON config loaded"), out);
    }

    @Test
    void configReloadReplacesTheRenderBlacklist() throws Exception {
        Game game = Game.start();
        Object config = game.modClass("com.core.justmoveit.Config").getMethod("getRenderBlacklist").invoke(null);
        // The default blacklist holds only framedblocks.
        assertEquals(Set.of("framedblocks"), config);
        game.run("config renderBlacklist minecraft,create");
        // The new list replaces the old one, so framedblocks is gone.
        assertEquals(Set.of("minecraft", "create"), game.modClass("com.core.justmoveit.Config").getMethod("getRenderBlacklist").invoke(null));
    }
}
