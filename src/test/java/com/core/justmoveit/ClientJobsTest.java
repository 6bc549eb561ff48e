/*
 * Drives a started Game through scripted client input (keys, mouse, aim and ticks) and checks the
 * printed output and the rendered frame. It covers the selection tool, the paste-mode ghost and
 * its tools, and the printer settings screen. Each test starts its own game, and most first build
 * the shared structure from GameScripts. A render run lists what a frame drew: debug_quads comes
 * with outlines and translucent with ghost blocks, as the settings test shows.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Game;

class ClientJobsTest {

    @Test
    void mTurnsTheToolOnAndOffAndAHeldItemOrAScreenKeepsItInactive() {
        Game game = Game.start();
        game.run(GameScripts.BUILD);
        // The first M turns the tool on and answers with this prompt. The second M, in the next
        // run, turns it off again, so the right click sets no corner.
        assertTrue(game.run("key M", "tick").contains("Select an area first"));
        assertFalse(game.run("key M", "tick", "look 3 64 -5", "tick", "click right").contains("corner"));

        // Holding a block keeps the tool from acting even after M turns it on again.
        game.run("hold stone", "key M", "tick", "look 3 64 -5", "tick");
        assertFalse(game.run("click right").contains("corner"));
        // Nothing is outlined while the settings screen from G is open. Clicking at 200 185 closes
        // it, as in the settings test, and with an empty hand the first corner is then set.
        game.run("key G", "tick", "tick", "tick");
        assertFalse(game.run("render").contains("debug_quads"));
        game.run("mouse 200 185", "click left", "hold empty", "tick");
        assertTrue(game.run("render").contains("debug_quads"));
        assertTrue(game.run("click right").contains("First corner set at [3, 64, -5]"));
    }

    @Test
    void rightClicksSetTheCornersCtrlScrollAimsAndResizesShiftDiscards() {
        Game game = Game.start();
        game.run(GameScripts.BUILD);
        // From the player's spot, the two corners span x 3 to 4, y 64 to 65 and z -5 only, which
        // is 2 x 2 x 1 blocks.
        String out = GameScripts.select(game, "3 64 -5", "4 65 -5");
        assertTrue(out.contains("First corner set at [3, 64, -5]"), out);
        assertTrue(out.contains("Second corner set at [4, 65, -5] (2 x 2 x 1)"), out);
        assertTrue(game.run("render").contains("debug_quads"));

        // Ctrl+scroll pulls the face the player points at (the south one) outwards
        game.run("down ctrl", "tick");
        // One scroll step moves the south face from z -5 to -4, so the depth grows from 1 to 2.
        assertTrue(game.run("scroll -1").contains("Second corner set at [4, 65, -4] (2 x 2 x 2)"));
        game.run("up ctrl");

        game.run("down shift");
        assertTrue(game.run("click right").contains("Selection discarded"));
        game.run("up shift");

        // Before the second corner Ctrl+scroll sets how far the free aim reaches: 10 blocks, then 15
        game.run("look 0 65 -20", "down ctrl", "tick");
        assertTrue(game.run("click right").contains("First corner set at [0, 65, -10]"));
        // Shift with a right click clears the first corner. Scrolling 5 with Ctrl still down adds
        // 5 to the reach, so the same aim now lands 15 blocks out instead of 10.
        game.run("down shift", "click right", "up shift", "scroll 5", "tick");
        assertTrue(game.run("click right").contains("First corner set at [0, 65, -15]"));
    }

    @Test
    void fromJustUnderTheSelectionCtrlScrollPullsItsTopFaceUp() {
        Game game = Game.start();
        // Fills a 3 x 3 x 3 stone cube from 0 63 -6 to 2 65 -4; the next two clicks select all of
        // it.
        game.run("fill 0 63 -6 2 65 -4 stone", "player 0 62 -1");
        game.run("key M", "tick", "look 0 63 -4", "tick", "click right");
        game.run("player 2 64 -9", "look 2 65 -6", "tick", "click right");
        // The eyes are in the selection's margin, the player's own block is below it
        game.run("player 1 61 -5", "look 1 66 -5", "tick", "down ctrl");
        // The top face moves from y 65 to 66, so the height grows from 3 to 4 while the other two
        // sizes stay 3. The corner reported as second is the one with the largest coordinates, not
        // the one clicked second.
        assertTrue(game.run("scroll -1").contains("Second corner set at [2, 66, -4] (3 x 4 x 3)"));
    }

    @Test
    void pasteModeGhostFollowsDeploysAndTheToolsTurnFlipAndMoveIt() {
        Game game = GameScripts.selected();
        // A right click on a finished selection cuts its four blocks and enters paste mode.
        assertTrue(game.run("click right", "tick").contains("Cut 4 blocks"));
        game.run("player -6 70 -6", "look -6 63 -6", "tick");
        // The box runs 2 in x, 2 in y and 1 in z, the structure's 2 x 2 x 1, and starts one block
        // above the floor block being aimed at.
        assertTrue(game.run("render").contains("ghost box: -7.0 64.0 -6.0 to -5.0 66.0 -5.0"));
        game.run("look -6 63 -5", "tick");
        // Before it is deployed, the ghost follows the aim: looking one block further south moves
        // it one block in z.
        assertTrue(game.run("render").contains("ghost box: -7.0 64.0 -5.0 to -5.0 66.0 -4.0"));

        String hud = game.run("click right", "tick", "look -6 63 -6", "tick", "render");
        assertTrue(hud.contains("hud: > Move") && hud.contains("hud: Hold Alt"), hud);
        // Counting the hint lines catches the hint being drawn more than once in one frame.
        assertEquals(1, hud.lines().filter(l -> l.startsWith("hud: Hold Alt")).count(), "drawn once a frame");
        assertTrue(hud.contains("ghost box: -7.0 64.0 -5.0 to -5.0 66.0 -4.0"), "a deployed ghost stays put");

        // The player looks down, a little north: Move goes north, one block a scroll
        game.run("down ctrl", "scroll 1", "up ctrl");
        // Move shifted z from -5..-4 to -6..-5.
        assertTrue(game.run("render").contains("ghost box: -7.0 64.0 -6.0 to -5.0 66.0 -5.0"));
        // Alt with a scroll steps to the next tool. Each step of -1 goes from Move to Move up and
        // down, then to the turn, the flip and Print, in that order.
        game.run("down alt", "scroll -1", "tick");
        assertTrue(game.run("render").contains("hud: > Move up and down"));
        game.run("up alt", "down ctrl", "scroll 1", "up ctrl");
        // Up and down raised y by one: 64..66 became 65..67.
        assertTrue(game.run("render").contains("ghost box: -7.0 65.0 -6.0 to -5.0 67.0 -5.0"));
        game.run("down alt", "scroll -1", "up alt", "down ctrl", "scroll 1", "up ctrl");
        // After a quarter turn the footprint is 1 wide in x and 2 deep in z: x -7 to -6 and z -6
        // to -4.
        assertTrue(game.run("render").contains("ghost box: -7.0 65.0 -6.0 to -6.0 67.0 -4.0"), "turned clockwise");
        game.run("click right");
        // A right click applies the current tool once more. That is a second quarter turn, so the
        // footprint is 2 x 1 again but now runs from x -8 to -6.
        assertTrue(game.run("render").contains("ghost box: -8.0 65.0 -6.0 to -6.0 67.0 -5.0"), "a half turn");
        game.run("down alt", "scroll -1", "up alt", "down ctrl", "scroll 1", "up ctrl");
        assertTrue(game.run("render").contains("ghost box: -7.0 65.0 -6.0 to -5.0 67.0 -5.0"), "flipped east to west");
        game.run("click right");
        assertTrue(game.run("render").contains("ghost box: -8.0 65.0 -6.0 to -6.0 67.0 -5.0"), "flipped back");
        game.run("down alt", "scroll -1", "up alt", "tick");
        assertTrue(game.run("render").contains("hud: > Print"));
        // Print is applied with a right click, like the other tools.
        String printed = game.run("click right", "tick", "show -8 65 -6 -6 66 -6");
        assertTrue(printed.contains("Placed 4 blocks"), printed);
        // The chest was built facing north. The half turn makes it face south, and the two flips
        // cancel each other.
        assertTrue(printed.contains("block -7 66 -6: minecraft:chest[facing=south]"), printed);
    }

    @Test
    void pPrintsTheGhostWhereItStands() {
        Game game = GameScripts.selected();
        game.run("click right", "tick");
        game.run(GameScripts.DEPLOY);
        // P prints without switching to the Print tool.
        String out = game.run("key P", "tick", "show -8 64 -8 -4 66 -4");
        // After DEPLOY, the origin block (the stone) stands at -7 64 -6. The torch, built one
        // block east of it and one up, lands at -6 65 -6.
        assertTrue(out.contains("block -7 64 -6: minecraft:stone"), out);
        assertTrue(out.contains("block -6 65 -6: minecraft:torch"), out);
    }

    @Test
    void ghostCoversExactlyWhatPrintingFillsSkipsBlacklistedBlocksAndDrawsItsOutline() {
        Game game = GameScripts.selected();
        game.run("click right", "tick");
        game.run(GameScripts.DEPLOY);
        // A quarter turn anticlockwise, then a flip across Z: the 2 x 1 footprint stands along Z
        game.run("down alt", "scroll -1", "scroll -1", "up alt", "down ctrl", "scroll -1");
        game.run("down alt", "scroll -1", "up alt", "scroll -1", "up ctrl");
        String frame = game.run("render");
        assertTrue(frame.contains("quads translucent: 24"), frame);
        assertTrue(frame.contains("quads debug_quads"), frame);
        assertTrue(frame.contains("ghost box: -7.0 64.0 -6.0 to -6.0 66.0 -4.0"), frame);
        String shown = game.run("key P", "tick", "show -9 64 -9 -3 66 -3");
        // Blocks appear only at x -7 and z -6 and -5. That is exactly the ghost box from x -7 to
        // -6 and z -6 to -4, with the maximum corner exclusive.
        assertEquals(List.of("block -7 64 -6", "block -7 64 -5", "block -7 65 -6", "block -7 65 -5"),
            shown.lines().filter(l -> l.startsWith("block")).map(l -> l.substring(0, l.indexOf(':'))).toList(), shown);
        // The observer was built facing east and faces south after the anticlockwise turn and the
        // flip.
        assertTrue(shown.contains("block -7 64 -5: minecraft:observer[facing=south]"), shown);

        // A blacklist entry of minecraft covers every vanilla block, so the new copy draws no
        // ghost blocks, while its outline is still drawn.
        game.run("config renderBlacklist minecraft", "player 0 64 0");
        GameScripts.select(game, "-7 64 -6", "-7 65 -5");
        assertTrue(game.run("key C", "tick").contains("Copied 4 blocks"));
        frame = game.run("render");
        assertFalse(frame.contains("translucent"), frame);
        assertTrue(frame.contains("quads debug_quads"), frame);
    }

    @Test
    void settingsHideTheSelectionOutlineAndTheGhostBlocks() {
        Game game = Game.start();
        game.run(GameScripts.BUILD);
        game.run("config showSelectionOutline false");
        GameScripts.select(game, "3 64 -5", "4 65 -5");
        // With the outline setting off, a fresh selection draws no debug quads.
        assertFalse(game.run("render").contains("debug_quads"));
        // Turning the ghost blocks off removes the translucent blocks, but the ghost's box is
        // still drawn.
        game.run("config showPreviewGhostBlocks false", "click right", "tick");
        game.run(GameScripts.DEPLOY);
        String frame = game.run("render");
        assertFalse(frame.contains("translucent"), frame);
        assertTrue(frame.contains("debug_quads"), frame);
    }

    @Test
    void gOpensThePrinterSettingsWhoseButtonsChangeTheirSettingAndShowTooltips() {
        Game game = Game.start();
        game.run("key G", "tick");
        // The mouse at 200 55 is over the first button, which spans x 100 to 300 and y 50 to 70,
        // so its tooltip shows.
        String screen = game.run("mouse 200 55", "render");
        assertTrue(screen.contains("screen: Printer Settings"), screen);
        assertTrue(screen.contains("screen text: Printer Settings"), "the title stands over the background");
        assertTrue(screen.contains("button 100 50 200x20: Replace mode: Don't replace"), screen);
        assertTrue(screen.contains("tooltip: With collisionMode REPLACE"), screen);
        // The five buttons stand 24 pixels apart. Clicking at y 55, 79, 103, 127 and 151 hits each
        // of them once, so every setting moves one step.
        game.run("click left", "mouse 200 79", "click left", "mouse 200 103", "click left", "mouse 200 127", "click left",
            "mouse 200 151", "click left");
        screen = game.run("render");
        assertTrue(screen.contains(": Replace mode: Solid with solid"), screen);
        assertTrue(screen.contains(": Skip missing blocks: ✓"), screen);
        assertTrue(screen.contains(": Protect block entities: ✗"), screen);
        assertTrue(screen.contains(": Survival mode: ✗"), screen);
        assertTrue(screen.contains(": Use ME system: ✓"), screen);
        assertTrue(screen.contains("tooltip: Take what your inventory lacks"), screen);
        // 200 185 is the button that closes the screen.
        game.run("mouse 200 185", "click left");
        assertFalse(game.run("render").contains("screen:"));
    }
}
