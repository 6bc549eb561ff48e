/*
 * Shared input scripts and reflection helpers for the tests. BUILD and DEPLOY are command lists
 * for Game.run, and select and selected build on them. structureId and send reach the mod's
 * classes through game.modClass, that is as the running game loaded them, instead of through
 * references compiled into the test.
 */
package com.core.justmoveit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Game;

/**
 * Actions that several tests share, and reach into the classes of the mod as a game loaded them.
 */
final class GameScripts {

    /** Stone, an observer facing east, a chest with five stone on the stone, a torch on the observer, and a floor further off. */
    static final String[] BUILD = {"set 3 64 -5 stone", "set 4 64 -5 observer east", "set 3 65 -5 chest north",
        "chest 3 65 -5 stone 5", "set 4 65 -5 torch", "fill -8 63 -8 -4 63 -4 stone"};

    /** Aims the ghost at the floor and deploys it there: its origin block lands at -7 64 -6. */
    static final String[] DEPLOY = {"player -6 70 -6", "look -6 63 -6", "tick", "click right", "tick"};

    private GameScripts() {}

    /** Turns the tool on and right-clicks the two corners, aimed from where the player stands. */
    static String select(Game game, String first, String second) {
        return game.run("key M", "tick", "look " + first, "tick", "click right", "look " + second, "tick", "click right");
    }

    /** A game with the structure built and selected. */
    static Game selected(String... mods) {
        Game game = Game.start(mods);
        game.run(BUILD);
        // The corners 3 64 -5 and 4 65 -5 enclose all four blocks of BUILD's structure and leave
        // the floor out.
        select(game, "3 64 -5", "4 65 -5");
        return game;
    }

    /** The structure ID that the client was last given. */
    static UUID structureId(Game game) throws Exception {
        // currentStructureId is static, so its value is read with a null instance. setAccessible
        // makes it readable even if it is private.
        Field field = game.modClass("com.core.justmoveit.client.SchematicAndQuillHandler").getDeclaredField("currentStructureId");
        field.setAccessible(true);
        return (UUID) field.get(null);
    }

    /** Sends a payload of the mod, built with its constructor that takes these arguments. */
    static void send(Game game, boolean toServer, String payload, Object... args) throws Exception {
        // The constructor is chosen by the number of arguments alone: the first one that takes
        // that many wins. newInstance fails if their types do not match.
        for (Constructor<?> c : game.modClass("com.core.justmoveit.network." + payload).getConstructors()) {
            if (c.getParameterCount() == args.length) {
                CustomPacketPayload packet = (CustomPacketPayload) c.newInstance(args);
                if (toServer) {
                    PacketDistributor.sendToServer(packet);
                } else {
                    // With toServer false, the payload goes to the game's server player, so the
                    // client handles it.
                    PacketDistributor.sendToPlayer(game.serverPlayer, packet);
                }
                return;
            }
        }
        // Thrown when no constructor takes that many arguments.
        throw new IllegalArgumentException(payload);
    }
}
