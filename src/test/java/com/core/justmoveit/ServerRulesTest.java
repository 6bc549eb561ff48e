/*
 * Checks the server's rules by driving a fresh scripted Game through each case: selections over
 * size, block-count and loaded-chunk limits, bedrock during a cut, collision and replace modes
 * during a paste, and item costs in survival. Each case selects an area with GameScripts.select,
 * runs keys, clicks and ticks as text commands, and then checks the output of a tick or of show,
 * which prints one line per block that is not air. A new Game per loop pass keeps the config
 * changes of one row out of the next.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import standin.Game;

class ServerRulesTest {

    @Test
    void anAreaIsRefusedPastTheSizeAndBlockLimitsAndInUnloadedChunks() {
        String tooLarge = "larger than allowed (1 x 32 x 32)";
        // Each row gives a config limit, the action that meets it and the refusal text. The area
        // from 3 64 -5 to 4 65 -5 spans x 3 and 4, so it is 2 wide and breaks maxSelectionSizeX 1,
        // and it holds 2 x 2 = 4 blocks, one more than maxBlockCount 3.
        for (String[] limit : new String[][] {{"maxSelectionSizeX 1", "click right", tooLarge},
                {"maxBlockCount 3", "click right", "holds 4 blocks, more than the 3 allowed"},
                {"maxSelectionSizeX 1", "key C", tooLarge}, {"maxSelectionSizeX 1", "key DELETE", tooLarge},
                {"maxSelectionSizeX 1", "key V", tooLarge}}) {
            Game game = Game.start();
            game.run(GameScripts.BUILD);
            game.run("config " + limit[0]);
            GameScripts.select(game, "3 64 -5", "4 65 -5");
            assertTrue(game.run(limit[1], "tick").contains(limit[2]), limit[1]);
            // Four lines from show mean every block is still in place, so a refused action changes
            // nothing in the world.
            assertEquals(4, game.run("show 3 64 -5 4 65 -5").lines().count(), limit[1]);
        }

        Game game = Game.start();
        // The player is moved to x 300 and the area is filled near it; a right click there is
        // refused because the server reports chunks that are not loaded.
        game.run("player 300 64 0", "fill 303 64 -5 304 65 -5 stone");
        GameScripts.select(game, "303 64 -5", "304 65 -5");
        assertTrue(game.run("click right", "tick").contains("chunks that are not loaded"));
        // The client cleared its own copy of the area; the server's blocks reach it again when set
        game.run("key M", "tick", "config requireLoadedChunks false", "fill 303 64 -5 304 65 -5 stone");
        GameScripts.select(game, "303 64 -5", "304 65 -5");
        // With requireLoadedChunks off, the same cut of all 4 blocks goes through.
        assertTrue(game.run("click right", "tick").contains("Cut 4 blocks"));
    }

    @Test
    void bedrockStaysInPlaceUnlessRelocationIsAllowed() {
        Game game = Game.start();
        game.run("fill 3 64 -5 4 65 -5 stone", "set 3 64 -5 bedrock");
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        // One of the 4 blocks is bedrock, so the cut takes 3 and show then lists only the bedrock
        // still at 3 64 -5.
        assertTrue(game.run("click right", "tick").contains("Cut 3 blocks"));
        assertEquals("block 3 64 -5: minecraft:bedrock\n", game.run("show 3 64 -5 4 65 -5"));

        game.run("key M", "tick", "config allowBedrockRelocation true", "set 3 64 -5 bedrock");
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        assertTrue(game.run("click right", "tick").contains("Cut 4 blocks"));
        // Empty output from show means all 4 blocks, bedrock included, have left the area.
        assertEquals("", game.run("show 3 64 -5 4 65 -5"));
    }

    /**
     * A copied stone, observer and torch with a hole, pasted where wheat, a chest and two stone
     * stand: each collision mode and replace mode leaves its own blocks at the stone, torch,
     * observer and hole positions.
     */
    @Test
    void collisionAndReplaceModesDecideWhatStandsInTheWay() throws Exception {
        // Columns: collision mode, number of left clicks at 200 55, whether to click at 200 103,
        // and the blocks expected at 10 64 10, 10 65 10, 11 64 10 and 11 65 10. The copy puts
        // stone, torch, observer and its hole onto wheat, stone, chest and stone in that order, so
        // IGNORE gives stone torch observer stone, with the hole leaving the stone at 11 65 10
        // standing.
        String[][] cases = {
            {"PREVENT", "0", "", "wheat stone chest stone"},
            {"IGNORE", "0", "", "stone torch observer stone"},
            {"REPLACE", "0", "", "wheat stone chest stone"},
            {"REPLACE", "1", "", "stone stone chest stone"},
            {"REPLACE", "2", "", "stone torch chest stone"},
            {"REPLACE", "3", "", "stone torch chest air"},
            {"REPLACE", "2", "unprotected", "stone torch observer stone"},
        };
        for (String[] c : cases) {
            Game game = Game.start();
            game.run("set 3 64 -5 stone", "set 4 64 -5 observer east", "set 3 65 -5 torch", "set 4 65 -5 stone", "mode creative");
            GameScripts.select(game, "3 64 -5", "4 65 -5");
            // Air goes in at 4 65 -5 after the selection and before the copy, so the copied
            // structure has a hole there.
            game.run("set 4 65 -5 air", "key C", "tick", "key G", "tick", "mouse 200 55");
            for (int i = Integer.parseInt(c[1]); i > 0; i--) {
                game.run("click left");
            }
            if (!c[2].isEmpty()) {
                game.run("mouse 200 103", "click left");
            }
            game.run("mouse 200 185", "click left", "config collisionMode " + c[0]);
            game.run("set 10 64 10 wheat", "set 10 65 10 stone", "set 11 64 10 chest", "set 11 65 10 stone");
            UUID id = GameScripts.structureId(game);
            // The paste reaches the server as a packet at 10 64 10, carrying the id of the
            // structure copied above.
            GameScripts.send(game, true, "PasteStructurePacket", new BlockPos(10, 64, 10), id);
            String out = game.run("tick");
            StringBuilder blocks = new StringBuilder();
            for (String pos : new String[] {"10 64 10", "10 65 10", "11 64 10", "11 65 10"}) {
                String shown = game.run("show " + pos + " " + pos);
                // The regex keeps the block id after minecraft:, so a line such as block 10 64 10:
                // minecraft:stone becomes stone; (?s) lets .* run past the newline, and empty
                // output stands for air.
                blocks.append(shown.isEmpty() ? "air" : shown.replaceAll("(?s).*minecraft:([a-z_]+).*", "$1")).append(' ');
            }
            // The whole row is the failure message, so a mismatch names its case.
            assertEquals(c[3], blocks.toString().trim(), String.join(" ", c));
            if (c[0].equals("PREVENT")) {
                // Three positions hold a block where the copy has one (wheat, stone and chest);
                // the fourth stone faces the hole, so it is not counted.
                assertTrue(out.contains("3 blocks are in the way"), out);
            }
        }
    }

    @Test
    void survivalCostsComeFromATerminalInACurioSlotAndNotInCreativeOrForAMove() {
        Game game = Game.start("ae2", "curios");
        game.run(GameScripts.BUILD);
        // The network gets one stone, observer, chest and torch, so the first placement of 4
        // blocks uses them all and the second finds all 4 missing.
        game.run("curio ae2:wireless_terminal", "me stone 1", "me observer 1", "me chest 1", "me torch 1");
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        game.run("key C", "tick", "key G", "tick", "mouse 200 151", "click left", "mouse 200 185", "click left");
        game.run(GameScripts.DEPLOY);
        assertTrue(game.run("key P", "tick").contains("Placed 4 blocks"));
        game.run("look -6 63 -4", "tick", "click right");
        assertTrue(game.run("key P", "tick").contains("4 items are missing"));
        // In creative the same placement goes ahead with the network empty.
        game.run("mode creative", "key P", "tick");
        assertTrue(game.run("show -7 64 -4 -7 64 -4").contains("minecraft:stone"));

        // The move case: the area is cut with a right click and deployed again, and it places 4
        // blocks though the network is empty, so a move draws no items.
        game.run("mode survival", "key M", "tick", "player 0 64 0");
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        game.run("click right", "tick");
        game.run(GameScripts.DEPLOY);
        game.run("look -6 63 -8", "tick", "click right");
        assertTrue(game.run("key P", "tick").contains("Placed 4 blocks"));
    }
}
