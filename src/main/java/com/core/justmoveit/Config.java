/*
 * Defines the mod's NeoForge config spec: selection size and block-count limits, preview rendering
 * switches, collision and safety options, per-tick time budgets, debug flags, and a list of mod
 * IDs hidden from the ghost preview. Every value is defined on one shared builder, and SPEC is
 * built from it afterwards, so the order of the static fields matters. The blacklist is also kept
 * as a cached set. The nested subscriber rebuilds that set through onConfigLoad whenever a config
 * event arrives for this spec. Until then, the getter returns a hard-coded set that matches the
 * list's default.
 */
package com.core.justmoveit;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@SuppressWarnings("deprecation")
public class Config {
        /**
         * Static fields initialise top to bottom, so each define below runs on this builder before
         * SPEC is built from it.
         */
        private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

        // Structure limits
        public static final ModConfigSpec.IntValue MAX_SELECTION_SIZE_X = BUILDER
                        .comment("Maximum structure width (X axis) that can be relocated")
                        .defineInRange("maxSelectionSizeX", 32, 1, 256);

        /**
         * Each axis limit is accepted only between 1 and 256 blocks, with a default of 32.
         */
        public static final ModConfigSpec.IntValue MAX_SELECTION_SIZE_Y = BUILDER
                        .comment("Maximum structure height (Y axis) that can be relocated")
                        .defineInRange("maxSelectionSizeY", 32, 1, 256);

        public static final ModConfigSpec.IntValue MAX_SELECTION_SIZE_Z = BUILDER
                        .comment("Maximum structure length (Z axis) that can be relocated")
                        .defineInRange("maxSelectionSizeZ", 32, 1, 256);

        /**
         * The default 32768 equals 32 × 32 × 32, so a selection at the default maximum size on all
         * three axes fits this count exactly.
         */
        public static final ModConfigSpec.IntValue MAX_BLOCK_COUNT = BUILDER
                        .comment("Maximum total blocks that can be in a structure")
                        .defineInRange("maxBlockCount", 32768, 1, 1000000);

        // Rendering settings
        public static final ModConfigSpec.BooleanValue SHOW_SELECTION_OUTLINE = BUILDER
                        .comment("Show visual outline for selected area")
                        .define("showSelectionOutline", true);

        public static final ModConfigSpec.BooleanValue SHOW_PREVIEW_GHOST_BLOCKS = BUILDER
                        .comment("Show ghost blocks for structure preview")
                        .define("showPreviewGhostBlocks", true);

        public static final ModConfigSpec.BooleanValue SHOW_COLLISION_HIGHLIGHTING = BUILDER
                        .comment("Highlight blocks that would collide (red/green)")
                        .define("showCollisionHighlighting", true);

        /**
         * Accepted range is 0.0 to 1.0, matching the opacity scale described in the comment; the
         * default is 0.6.
         */
        public static final ModConfigSpec.DoubleValue GHOST_BLOCK_ALPHA = BUILDER
                        .comment("Transparency of ghost blocks (0.0 = invisible, 1.0 = opaque)")
                        .defineInRange("ghostBlockAlpha", 0.6, 0.0, 1.0);

        // Collision handling
        public enum CollisionMode {
                PREVENT, // Don't allow placement if any collision
                REPLACE, // Replace existing blocks
                IGNORE // Place anyway (not recommended)
        }

        /**
         * defineEnum stores the constant's name, so renaming a CollisionMode constant stops
         * existing config files from matching it.
         */
        public static final ModConfigSpec.EnumValue<CollisionMode> COLLISION_MODE = BUILDER
                        .comment("How to handle block collisions during placement",
                                        "PREVENT: Don't allow placement if any collision",
                                        "REPLACE: Replace existing blocks",
                                        "IGNORE: Place anyway (not recommended)")
                        .defineEnum("collisionMode", CollisionMode.PREVENT);

        public static final ModConfigSpec.BooleanValue REQUIRE_LOADED_CHUNKS = BUILDER
                        .comment("Require all chunks in selection to be loaded")
                        .define("requireLoadedChunks", true);

        // Safety settings
        public static final ModConfigSpec.BooleanValue ALLOW_BEDROCK_RELOCATION = BUILDER
                        .comment("Allow relocating bedrock blocks (dangerous!)")
                        .define("allowBedrockRelocation", false);

        public static final ModConfigSpec.BooleanValue PRESERVE_BLOCK_ENTITIES = BUILDER
                        .comment("Preserve BlockEntity data (chests, furnaces, etc.)")
                        .define("preserveBlockEntities", true);

        // Performance settings
        public static final ModConfigSpec.IntValue CAPTURE_TICK_BUDGET = BUILDER
                        .comment("Maximum milliseconds per tick for structure capture")
                        .defineInRange("captureTickBudget", 50, 1, 1000);

        /**
         * Like the capture budget, this accepts 1 to 1000 ms; the default 50 ms is the length of
         * one game tick at the standard 20 ticks per second.
         */
        public static final ModConfigSpec.IntValue PLACEMENT_TICK_BUDGET = BUILDER
                        .comment("Maximum milliseconds per tick for structure placement")
                        .defineInRange("placementTickBudget", 50, 1, 1000);

        // Debug settings
        public static final ModConfigSpec.BooleanValue DEBUG_MODE = BUILDER
                        .comment("Enable debug logging and visualization")
                        .define("debugMode", false);

        public static final ModConfigSpec.BooleanValue LOG_STRUCTURE_OPERATIONS = BUILDER
                        .comment("Log structure capture and placement operations")
                        .define("logStructureOperations", false);

        // Render blacklist - mods whose blocks won't be rendered in preview (but will be
        // placed)
        public static final ModConfigSpec.ConfigValue<List<? extends String>> RENDER_BLACKLIST = BUILDER
                        .comment("List of mod IDs whose blocks will NOT be rendered in ghost preview.",
                                        "These blocks will still be placed correctly, just not shown in preview.",
                                        "Useful for mods that cause rendering issues (lag, crashes).",
                                        "Example: [\"framedblocks\", \"someothermod\"]")
                        .defineListAllowEmpty("renderBlacklist",
                                        List.of("framedblocks"), // Default: block Framed Blocks
                                        () -> "",
                                        (obj) -> obj instanceof String);

        /**
         * Built after every define above; a value declared below this line would not be part of
         * the spec.
         */
        static final ModConfigSpec SPEC = BUILDER.build();

        // Cached set for fast lookups (converted from config list)
        private static Set<String> renderBlacklistSet = Set.of("framedblocks");

        // Getter to check if a mod should be excluded from rendering
        public static Set<String> getRenderBlacklist() {
                // Returns the cached set rather than reading RENDER_BLACKLIST each call; before
                // the first load event it is the default set holding "framedblocks".
                return renderBlacklistSet;
        }

        // Update the cached blacklist when config reloads
        public static void onConfigLoad() {
                // Reads the current list from the loaded config; the element validator in the
                // definition only admits String entries.
                List<? extends String> blacklist = RENDER_BLACKLIST.get();
                // Set.copyOf yields an unmodifiable set and drops duplicate entries, so ["a", "a"]
                // becomes {"a"}; the field is replaced as a whole rather than mutated, so earlier
                // callers keep the set they already got.
                renderBlacklistSet = Set.copyOf(blacklist);
                JustMoveIt.LOGGER.info("JustMoveIt: Render blacklist updated: {}", renderBlacklistSet);
        }

        // Custom validator for item names
        private static boolean validateItemName(final Object obj) {
                return obj instanceof String itemName &&
                                BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(itemName));
        }

        // Register for config reload events
        @EventBusSubscriber(modid = "justmoveit", bus = EventBusSubscriber.Bus.MOD)
        public static class ConfigEvents {
                @SubscribeEvent
                public static void onLoad(final ModConfigEvent event) {
                        // ModConfigEvent is also posted for other config specs, so this identity
                        // check limits the rebuild to this mod's SPEC.
                        if (event.getConfig().getSpec() == Config.SPEC) {
                                Config.onConfigLoad();
                        }
                }
        }
}
