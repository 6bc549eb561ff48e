// Stand-in for Curios' API: each player's curio slots, a list of stacks searched in order.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class CuriosApi {
    private static final Map<Player, List<ItemStack>> SLOTS = new WeakHashMap<>();

    /**
     * Not in Curios; one flat list per player stands in for typed slots.
     */
    public static List<ItemStack> slots(Player player) {
        return SLOTS.computeIfAbsent(player, p -> new ArrayList<>());
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(Player player) {
        List<ItemStack> slots = slots(player);
        return Optional.of(filter -> slots.stream().filter(filter).findFirst().map(SlotResult::new));
    }
}
