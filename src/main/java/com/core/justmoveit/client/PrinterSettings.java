/*
 * Holds printer options in one process-wide instance: a replace mode and four boolean switches.
 * Screens and handlers read and change them through getters, setters and toggles. For transport,
 * the replace mode is encoded as its ordinal and the booleans are packed into an int bit field.
 * Static decoders turn those numbers back into values, so the bit assigned to each option must
 * match on both sides.
 */
package com.core.justmoveit.client;

public class PrinterSettings {

    /**
     * Created eagerly, so get() returns this same instance from the first call onward.
     */
    private static final PrinterSettings INSTANCE = new PrinterSettings();

    public static PrinterSettings get() {
        return INSTANCE;
    }

    public enum ReplaceMode {
        DONT_REPLACE("Don't replace solid blocks"),
        SOLID_WITH_SOLID("Replace solid with solid"),
        SOLID_WITH_ANY("Replace solid with any"),
        SOLID_WITH_EMPTY("Replace solid with empty");

        private final String displayName;

        ReplaceMode(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Wraps around in declaration order, e.g. SOLID_WITH_EMPTY has ordinal 3 and (3 + 1) % 4 =
         * 0 gives DONT_REPLACE.
         */
        public ReplaceMode next() {
            ReplaceMode[] values = values();
            return values[(ordinal() + 1) % values.length];
        }
    }

    private ReplaceMode replaceMode = ReplaceMode.DONT_REPLACE;

    private boolean skipMissingBlocks = false;

    private boolean protectBlockEntities = true;

    private boolean survivalMode = true;

    private boolean useMESystem = false;

    public ReplaceMode getReplaceMode() {
        return replaceMode;
    }

    public void setReplaceMode(ReplaceMode mode) {
        this.replaceMode = mode;
    }

    public void cycleReplaceMode() {
        this.replaceMode = replaceMode.next();
    }

    public boolean isSkipMissingBlocks() {
        return skipMissingBlocks;
    }

    public void setSkipMissingBlocks(boolean skip) {
        this.skipMissingBlocks = skip;
    }

    public void toggleSkipMissingBlocks() {
        this.skipMissingBlocks = !this.skipMissingBlocks;
    }

    public boolean isProtectBlockEntities() {
        return protectBlockEntities;
    }

    public void setProtectBlockEntities(boolean protect) {
        this.protectBlockEntities = protect;
    }

    public void toggleProtectBlockEntities() {
        this.protectBlockEntities = !this.protectBlockEntities;
    }

    public boolean isSurvivalMode() {
        return survivalMode;
    }

    public void setSurvivalMode(boolean survival) {
        this.survivalMode = survival;
    }

    public void toggleSurvivalMode() {
        this.survivalMode = !this.survivalMode;
    }

    public boolean isUseMESystem() {
        return useMESystem;
    }

    public void setUseMESystem(boolean useME) {
        this.useMESystem = useME;
    }

    public void toggleUseMESystem() {
        this.useMESystem = !this.useMESystem;
    }

    /**
     * The ordinal depends on declaration order, so reordering ReplaceMode changes what any encoded
     * value means.
     */
    public int getReplaceModeOrdinal() {
        return replaceMode.ordinal();
    }

    /**
     * Bits are 1 for skip-missing, 2 for protect-entities, 4 for survival and 8 for ME; with the
     * field defaults (false, true, true, false) the result is 2 | 4 = 6.
     */
    public int getSettingsFlags() {
        int flags = 0;
        if (skipMissingBlocks)
            flags |= 1;
        if (protectBlockEntities)
            flags |= 2;
        if (survivalMode)
            flags |= 4;
        if (useMESystem)
            flags |= 8;
        return flags;
    }

    /**
     * An out-of-range value such as -1 or 4 falls back to DONT_REPLACE instead of throwing.
     */
    public static ReplaceMode replaceModeFromOrdinal(int ordinal) {
        ReplaceMode[] values = ReplaceMode.values();
        if (ordinal >= 0 && ordinal < values.length) {
            return values[ordinal];
        }
        return ReplaceMode.DONT_REPLACE;
    }

    /**
     * Each decoder tests the same bit that getSettingsFlags sets for its option, e.g. flags 6
     * decodes to skip false, protect true, survival true, ME false.
     */
    public static boolean skipMissingFromFlags(int flags) {
        return (flags & 1) != 0;
    }

    public static boolean protectEntitiesFromFlags(int flags) {
        return (flags & 2) != 0;
    }

    public static boolean survivalModeFromFlags(int flags) {
        return (flags & 4) != 0;
    }

    public static boolean useMESystemFromFlags(int flags) {
        return (flags & 8) != 0;
    }
}
