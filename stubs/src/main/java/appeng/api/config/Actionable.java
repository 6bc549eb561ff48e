// Stand-in for AE2's Actionable: only answer (SIMULATE) or really do it (MODULATE).
package appeng.api.config;

public enum Actionable {
    MODULATE, SIMULATE
}
