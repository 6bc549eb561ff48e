/*
 * Checks the server side of cutting, copying, printing, undoing, deleting and picking up. Most
 * tests use the same scripted input as the client tests and read back blocks, inventory and
 * dropped items. ORIGIN shows the box the shared structure was built in. The last test sends the
 * mod's payloads directly.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

import org.junit.jupiter.api.Test;

import standin.Game;

class ServerJobsTest {

    /**
     * show lists one line for each block that is not air in the box, so an empty result means all
     * air.
     */
    static final String ORIGIN = "show 3 64 -5 4 65 -5";

    @Test
    void cutTurnedMirroredAndPrintedElsewhereLeavesAirAndCarriesTheChestItems() {
        Game game = GameScripts.selected();
        game.run("click right", "tick");
        game.run(GameScripts.DEPLOY);
        // Rotate clockwise, then flip across X
        game.run("down alt", "scroll -1", "scroll -1", "up alt", "down ctrl", "scroll 1");
        game.run("down alt", "scroll -1", "up alt", "scroll 1", "up ctrl", "key P", "tick");
        // The cut left air where the structure was built.
        assertEquals("", game.run(ORIGIN));
        String moved = game.run("show -8 64 -8 -4 66 -4");
        // The chest, built facing north, faces east after the clockwise turn and west after the
        // flip across X. The observer goes from east to south, and the flip keeps it south. The
        // chest's five stone travel with it.
        assertEquals("""
            block -7 64 -6: minecraft:stone
            block -7 64 -5: minecraft:observer[facing=south]
            block -7 65 -6: minecraft:chest[facing=west] {Items={minecraft:stone=5}}
            block -7 65 -5: minecraft:torch
            """, moved);
    }

    @Test
    void copyPrintedTwiceInSurvivalTakesItemsFromTheInventoryThenFromME() {
        // ae2 is loaded. The inventory holds one of each block plus a second torch, and the ME
        // network holds 2 stone, an observer and a chest.
        Game game = Game.start("ae2");
        game.run(GameScripts.BUILD);
        game.run("give wheat 1", "give stone 1", "give observer 1", "give chest 1", "give torch 2",
            "give ae2:wireless_terminal 1", "hold empty", "me stone 2", "me observer 1", "me chest 1");
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        game.run("key C", "tick");
        game.run(GameScripts.DEPLOY);
        assertTrue(game.run("key P", "tick").contains("Placed 4 blocks"));
        // The first print took each block from the inventory, leaving the spare torch and the
        // terminal.
        assertEquals("slot 4: 1 minecraft:torch\nslot 5: 1 ae2:wireless_terminal\n", game.run("inv"));
        assertTrue(game.run(ORIGIN).contains("block 4 65 -5: minecraft:torch"), "the original stays");

        // Without the ME setting the network is not asked
        game.run("look -6 63 -4", "tick", "click right");
        // Stone, observer and chest are no longer in the inventory, and the network is not asked,
        // so three items are missing.
        assertTrue(game.run("key P", "tick").contains("3 items are missing: nothing was placed"));
        // y 151 is the Use ME system button, as in the settings screen test, and 185 closes the
        // screen.
        game.run("key G", "tick", "mouse 200 151", "click left", "mouse 200 185", "click left");
        assertTrue(game.run("key P", "tick").contains("Placed 4 blocks"));
        // Aiming at -6 63 -4 puts the anchor at -7 64 -4, the same offset as DEPLOY, so the chest
        // lands at -7 65 -4.
        assertTrue(game.run("show -7 65 -4 -7 65 -4").contains("minecraft:chest"));
        // The last torch came from the inventory and everything else from the network.
        assertEquals("slot 5: 1 ae2:wireless_terminal\n", game.run("inv"));

        // The network has one stone left: with skip missing only that is printed
        game.run("look -5 63 -8", "tick", "click right");
        // The network had 2 stone and gave one, so stone is found, but the observer, chest and
        // torch are missing.
        assertTrue(game.run("key P", "tick").contains("3 items are missing: nothing was placed"));
        // y 79 is the Skip missing blocks button.
        game.run("key G", "tick", "mouse 200 79", "click left", "mouse 200 185", "click left");
        assertTrue(game.run("key P", "tick").contains("Placed 1 blocks"));
        // Only the stone was placed, at the anchor -6 64 -8.
        assertEquals("block -6 64 -8: minecraft:stone\n", game.run("show -6 64 -8 -5 65 -8"));
    }

    @Test
    void leavingPasteModeAfterACutPutsTheBlocksBack() {
        Game game = GameScripts.selected();
        game.run("click right", "tick");
        // Cutting leaves air even before anything is printed.
        assertEquals("", game.run(ORIGIN));
        // Leaving paste mode puts back a cut structure that was never printed.
        assertTrue(game.run("key M", "tick").contains("Put 4 blocks back"));
        assertTrue(game.run(ORIGIN).contains("block 3 65 -5: minecraft:chest[facing=north] {Items={minecraft:stone=5}}"));
    }

    @Test
    void zAfterAMovePutsTheBlocksBackWhereTheyWere() {
        Game game = GameScripts.selected();
        game.run("click right", "tick");
        game.run(GameScripts.DEPLOY);
        game.run("key P", "tick");
        assertEquals("", game.run(ORIGIN));
        // The undo writes air back where the print stood and puts the cut blocks back at their
        // origin.
        assertTrue(game.run("key Z", "tick").contains("Undone"));
        assertEquals("", game.run("show -8 64 -8 -4 66 -4"));
        assertTrue(game.run(ORIGIN).contains("block 3 65 -5: minecraft:chest[facing=north] {Items={minecraft:stone=5}}"));
        // The first undo cleared the record, so a second undo has nothing to undo.
        assertTrue(game.run("key Z", "tick").contains("Nothing to undo"));
    }

    @Test
    void zAfterPrintingACopyRemovesThePrintAndGivesTheItemsBack() {
        Game game = Game.start();
        game.run(GameScripts.BUILD);
        game.run("give wheat 1", "give stone 2", "give observer 1", "give chest 1", "give torch 1", "hold empty");
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        game.run("key C", "tick");
        game.run(GameScripts.DEPLOY);
        game.run("key P", "tick");
        // Printing took one of each block, which leaves one of the two stone.
        assertEquals("slot 1: 1 minecraft:stone\n", game.run("inv"));
        game.run("key Z", "tick");
        assertEquals("", game.run("show -8 64 -8 -4 66 -4"));
        // A copy has no origin, so the undo leaves the original structure alone.
        assertEquals(4, game.run(ORIGIN).lines().count(), "the original stays");
        String inv = game.run("inv");
        // Every item the print took is given back.
        assertTrue(inv.contains("2 minecraft:stone") && inv.contains("1 minecraft:observer") && inv.contains("1 minecraft:chest")
            && inv.contains("1 minecraft:torch"), inv);
    }

    @Test
    void deleteLeavesAirAndPickupFillsTheInventoryDropsTheRestAndLeavesOlderItems() {
        Game game = Game.start("create");
        // A kinetic block from Create, a torch and two stone, built again later in the test.
        String[] build = {"kinetic 3 64 -5 16", "set 4 64 -5 torch", "set 3 65 -5 stone", "set 4 65 -5 stone"};
        game.run("player 3 64 -3");
        game.run(build);
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        assertTrue(game.run("key DELETE", "tick").contains("4 blocks deleted"));
        assertEquals("", game.run(ORIGIN));

        game.run(build);
        // 2304 is 36 stacks of 64. As the inventory check after the pickup shows, only slot 0
        // takes anything.
        game.run("give wheat 2304", "hold empty", "key M", "tick");
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        // One item fits, and the other three are dropped at the player.
        assertTrue(game.run("key V", "tick").contains("1 items picked up | 3 dropped (inventory full)"));
        assertEquals("", game.run(ORIGIN));
        assertTrue(game.run("inv").contains("slot 0: 1 minecraft:torch"));
        String lying = game.run("items");
        // The three dropped items lie in the world.
        assertEquals(3, lying.lines().count(), lying);

        game.run("hold empty", "set 3 64 -5 stone", "set 4 65 -5 stone", "key M", "tick");
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        // Only the two stone blocks now in the box are picked up, and the items dropped earlier
        // are left where they lie.
        assertTrue(game.run("key V", "tick").contains("2 items picked up (2 blocks)"));
        assertTrue(game.run("inv").contains("slot 0: 2 minecraft:stone"));
        assertEquals(lying, game.run("items"));
    }

    @Test
    void pasteRotateAndSyncTransformPayloadsDoTheirWork() throws Exception {
        Game game = GameScripts.selected();
        game.run("mode creative", "key C", "tick");
        // The ID the client got from the copy, which the payloads below need.
        UUID id = GameScripts.structureId(game);

        GameScripts.send(game, true, "PasteStructurePacket", new BlockPos(10, 64, 10), id);
        game.run("tick");
        // Pasted without a turn, the observer stays one block east of the anchor and keeps its
        // east facing.
        assertTrue(game.run("show 10 64 10 11 65 10").contains("block 11 64 10: minecraft:observer[facing=east]"));

        // After a clockwise turn the observer stands one block south of the anchor instead of
        // east, and it faces south.
        GameScripts.send(game, true, "RotateStructurePacket", id, Rotation.CLOCKWISE_90);
        GameScripts.send(game, true, "PasteStructurePacket", new BlockPos(20, 64, 20), id);
        game.run("tick");
        assertTrue(game.run("show 20 64 20 20 65 21").contains("block 20 64 21: minecraft:observer[facing=south]"));

        // Sent to the client, this sets the ghost directly: anchored at -7 64 -6, turned a
        // quarter, with no mirror.
        GameScripts.send(game, false, "SyncTransformPacket", new BlockPos(-7, 64, -6), Rotation.CLOCKWISE_90, Mirror.NONE);
        game.run("tick");
        String frame = game.run("render");
        // The turned footprint is 1 wide in x and 2 deep in z, as in the client tests.
        assertTrue(frame.contains("ghost box: -7.0 64.0 -6.0 to -6.0 66.0 -4.0"), frame);
        // P then prints at the synced placement, so blocks appear there.
        assertFalse(game.run("key P", "tick", "show -7 64 -6 -7 64 -5").isEmpty());
    }
}
