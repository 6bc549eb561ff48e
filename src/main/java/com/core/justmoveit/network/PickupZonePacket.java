/*
 * Breaks every non-air block in a box with drops, as the player would, and moves the newly spawned
 * item entities into the player's inventory. Corners are sorted, the area is checked with
 * CutStructurePacket.areaRefused, and item entity ids near the box are recorded. Kinetics are then
 * stopped, and attachable blocks are broken before solid ones. Afterwards, any item entity in the
 * search box whose id was not recorded is taken. Items that do not fit are dropped at the player
 * and counted separately in the action bar message.
 */
package com.core.justmoveit.network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Breaks all non-air blocks in zone and picks up all dropped items.
 * Does not touch items that were already lying in the zone before breaking.
 */
public record PickupZonePacket(BlockPos start, BlockPos end) implements CustomPacketPayload {

    public static final Type<PickupZonePacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("justmoveit", "pickup_zone"));
    public static final StreamCodec<FriendlyByteBuf, PickupZonePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.start);
            buf.writeBlockPos(packet.end);
        },
        buf -> new PickupZonePacket(buf.readBlockPos(), buf.readBlockPos())
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PickupZonePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();

            BlockPos min = new BlockPos(
                Math.min(packet.start.getX(), packet.end.getX()),
                Math.min(packet.start.getY(), packet.end.getY()),
                Math.min(packet.start.getZ(), packet.end.getZ())
            );
            BlockPos max = new BlockPos(
                Math.max(packet.start.getX(), packet.end.getX()),
                Math.max(packet.start.getY(), packet.end.getY()),
                Math.max(packet.start.getZ(), packet.end.getZ())
            );

            if (CutStructurePacket.areaRefused(player, level, min, max)) return;

            List<BlockPos> positions = new ArrayList<>();
            BlockPos.betweenClosedStream(min, max).forEach(pos -> {
                BlockState state = level.getBlockState(pos);
                if (!state.isAir()) {
                    // immutable() is needed for the same reason as in the delete handler: the
                    // stream reuses one mutable position.
                    positions.add(pos.immutable());
                }
            });
            // An all-air box ends here, with no message and no entity scan.
            if (positions.isEmpty()) return;

            // Snapshot existing items before breaking (we only pick up NEW drops)
            AABB collectArea = new AABB(min.getX(), min.getY(), min.getZ(), max.getX() + 1.0D, max.getY() + 1.0D, max.getZ() + 1.0D).inflate(2.0D);
            // The search box runs from min to max plus one on each axis, so the last block's full
            // cube is inside. It then grows by 2 in every direction to catch drops that scatter;
            // for min (0,64,0) and max (2,65,2) it spans (-2,62,-2) to (5,68,5). Ids of items
            // already inside are kept so they are skipped later.
            Set<Integer> existingItemIds = new HashSet<>();
            for (ItemEntity existing : level.getEntitiesOfClass(ItemEntity.class, collectArea)) {
                existingItemIds.add(existing.getId());
            }

            // Stop Create kinetic networks before breaking
            CutStructurePacket.stopKinetics(level, positions);

            // Break blocks: attachable ones first, then solid ones
            int blocksBroken = 0;
            List<BlockPos> attachable = new ArrayList<>();
            List<BlockPos> solid = new ArrayList<>();

            for (BlockPos pos : positions) {
                if (CutStructurePacket.isAttachable(level.getBlockState(pos))) {
                    attachable.add(pos);
                } else {
                    solid.add(pos);
                }
            }

            for (BlockPos pos : attachable) {
                // An earlier break can already have turned this position to air, for example the
                // other half of a two-block door or a block that lost its support. It is checked
                // again so it is neither broken nor counted twice.
                if (!level.getBlockState(pos).isAir()) {
                    // Passing true makes destroyBlock spawn the block's drops, with the player
                    // given as the breaker.
                    level.destroyBlock(pos, true, player);
                    blocksBroken++;
                }
            }

            for (BlockPos pos : solid) {
                if (!level.getBlockState(pos).isAir()) {
                    level.destroyBlock(pos, true, player);
                    blocksBroken++;
                }
            }

            // Collect only NEW items (not in our pre-snapshot)
            int pickedUp = 0;
            int dropped = 0;
            // Same box as the snapshot, so any item entity not seen before is treated as a drop
            // from this run.
            List<ItemEntity> droppedItems = level.getEntitiesOfClass(ItemEntity.class, collectArea);

            for (ItemEntity itemEntity : droppedItems) {
                if (existingItemIds.contains(itemEntity.getId())) {
                    continue; // Not dropped by us
                }

                // The copy is what goes to the inventory. The entity is discarded right after and
                // before insertion, so the items never exist both in the world and in the
                // inventory.
                ItemStack stack = itemEntity.getItem().copy();
                if (stack.isEmpty()) continue;

                itemEntity.discard();
                // Inventory.add can take part of a stack and shrink it; when it returns false, the
                // remainder still in stack is thrown at the player. pickedUp and dropped count
                // item entities, not item totals.
                if (player.getInventory().add(stack)) {
                    pickedUp++;
                } else {
                    player.drop(stack, false);
                    dropped++;
                }
            }

            com.core.justmoveit.JustMoveIt.LOGGER.info(
                "JustMoveIt: Broke {} blocks, picked up {} items, dropped {} (full inv)",
                blocksBroken, pickedUp, dropped
            );

            String msg;
            // Two message forms; the block count appears only when nothing had to be dropped.
            if (dropped > 0) {
                msg = "§a" + pickedUp + " items picked up §7| §e" + dropped + " dropped (inventory full)";
            } else {
                msg = "§a" + pickedUp + " items picked up (" + blocksBroken + " blocks)";
            }
            player.displayClientMessage(Component.literal(msg), true);
        });
    }
}
