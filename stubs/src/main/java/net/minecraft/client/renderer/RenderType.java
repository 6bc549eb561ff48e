// Stand-in for Minecraft's RenderType: a named kind of geometry.
package net.minecraft.client.renderer;

/**
 * Only a name, unlike Minecraft's RenderType, which holds render state.
 */
public record RenderType(String name) {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");

    public static RenderType solid() { return SOLID; }
    public static RenderType translucent() { return TRANSLUCENT; }
    public static RenderType debugQuads() { return DEBUG_QUADS; }
}
