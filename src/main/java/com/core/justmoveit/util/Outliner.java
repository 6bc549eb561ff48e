/*
 * Keeps a shared set of box outlines, each stored under a caller-chosen slot object, and draws
 * them as solid quads. Callers refresh a box through chaseAABB, call tick once per game tick so
 * that entries no longer being refreshed expire, and call render each frame with the camera
 * position. Each AABBOutline draws translucent checkered faces, an optional highlighted face,
 * twelve edge beams and eight corner cubes, all into the debugQuads buffer of the given
 * MultiBufferSource. OutlineParams is a small handle that writes color and line width back onto
 * the outline it wraps.
 */
package com.core.justmoveit.util;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class Outliner
{
    
    /**
     * The single shared instance: every caller of getInstance reads and writes the same outlines
     * map.
     */
    private static final Outliner INSTANCE = new Outliner();
    
    public static Outliner getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * Maps each slot key to its outline and expiry counter. Lookup uses the key's equals and
     * hashCode, so two equal keys share one outline.
     */
    private final Map<Object, OutlineEntry> outlines = new HashMap<>();
    
    /**
     * Returns the outline for this slot, creating it on first use, and resets its countdown to 2.
     * The same AABBOutline object is returned on every call for a slot, so color or width set on
     * it earlier stays in effect until changed. For example, an outline colored red on one tick is
     * still red when chased again on the next.
     */
    public AABBOutline chaseAABB(Object slot, AABB box)
    {
        OutlineEntry entry = outlines.computeIfAbsent(slot, k -> new OutlineEntry(new AABBOutline()));
        entry.outline.setBounds(box);
        // With tick subtracting 1 per call, an entry chased once survives one tick (2 to 1) and is
        // dropped on the second (1 to 0). The caller must therefore chase it again within that
        // window to keep it on screen.
        entry.ticksTillRemoval = 2;
        return entry.outline;
    }
    
    /**
     * Drops the slot at once, without waiting for the countdown. Nothing happens if the slot is
     * absent.
     */
    public void remove(Object slot)
    {
        outlines.remove(slot);
    }
    
    /**
     * Counts down every entry and removes those that reach zero. Removal goes through the iterator
     * so the map can be changed while it is being walked.
     */
    public void tick()
    {
        Iterator<Map.Entry<Object, OutlineEntry>> iterator = outlines.entrySet().iterator();
        while (iterator.hasNext())
        {
            OutlineEntry entry = iterator.next().getValue();
            entry.ticksTillRemoval--;
            // Uses <= rather than == so an entry is still removed if its counter has already gone
            // below zero.
            if (entry.ticksTillRemoval <= 0)
            {
                iterator.remove();
            }
        }
    }
    
    /**
     * Draws every live outline against the given camera position. HashMap gives no set order, so
     * the draw order between outlines is unspecified.
     */
    public void render(PoseStack ms, MultiBufferSource buffer, Vec3 camera)
    {
        for (OutlineEntry entry : outlines.values())
        {
            entry.outline.render(ms, buffer, camera);
        }
    }
    
    /**
     * Pairs an outline with its remaining lifetime in ticks. The field starts at 2, the same value
     * chaseAABB assigns on each refresh.
     */
    private static class OutlineEntry
    {
        AABBOutline outline;
        int ticksTillRemoval = 2;
        
        OutlineEntry(AABBOutline outline)
        {
            this.outline = outline;
        }
    }
    
    /**
     * One box outline with its style settings. The setters return this so that calls can be
     * chained, such as chaseAABB(slot, box).colored(c).lineWidth(w).
     */
    public static class AABBOutline
    {
        /**
         * A unit cube at the origin until setBounds is called. render and renderLocal skip drawing
         * entirely if this is set to null.
         */
        private AABB bounds = new AABB(0, 0, 0, 1, 1, 1);
        /**
         * Packed 0xRRGGBB; the top byte is ignored. The default gives r = 0x68/255 ≈ 0.41, g =
         * 0x88/255 ≈ 0.53 and b = 0xBB/255 ≈ 0.73.
         */
        private int color = 0x6888BB;
        /**
         * Full thickness of each edge beam and corner cube in world units. Half of it is offset to
         * each side of the edge line.
         */
        private float lineWidth = 0.1f;
        private float alpha = 1.0f;
        /**
         * When non-null, this face gets a yellow fill and is left out of the checkered faces.
         */
        private Direction highlightedFace = null;
        private boolean showFaces = true;
        
        /**
         * The box is grown by this much on every side before drawing, so the quads sit just
         * outside the surfaces they outline instead of lying in the same plane.
         */
        private static final double Z_OFFSET = 0.002;
        
        public void setBounds(AABB bounds)
        {
            this.bounds = bounds;
        }
        
        public AABB getBounds()
        {
            return bounds;
        }
        
        public AABBOutline colored(int color)
        {
            this.color = color;
            return this;
        }
        
        public AABBOutline lineWidth(float width)
        {
            this.lineWidth = width;
            return this;
        }
        
        public AABBOutline highlightFace(Direction face)
        {
            this.highlightedFace = face;
            return this;
        }
        
        public AABBOutline withFaceTextures(Object tex1, Object tex2)
        {
            this.showFaces = true;
            return this;
        }
        
        /**
         * Returns a fresh wrapper on each call. Any wrapper writes straight into this outline, so
         * its changes show on the next render.
         */
        public OutlineParams getParams()
        {
            return new OutlineParams(this);
        }
        
        /**
         * Draws in world space. It pushes a pose, moves it by the negated camera position so world
         * coordinates become camera-relative, and pops it at the end so the caller's stack is left
         * as it was. The order is checkered faces, then highlight, then edges, then corners, all
         * drawn to the same quad buffer.
         */
        public void render(PoseStack ms, MultiBufferSource buffer, Vec3 camera)
        {
            if (bounds == null)
                return;
            
            ms.pushPose();
            ms.translate(-camera.x, -camera.y, -camera.z);
            // Unpacks the 0xRRGGBB color into floats in the range 0 to 1 by shifting out each byte
            // and dividing by 255.
            float r = ((color >> 16) & 0xFF) / 255f;
            float g = ((color >> 8) & 0xFF) / 255f;
            float b = (color & 0xFF) / 255f;
            
            AABB inflatedBounds = bounds.inflate(Z_OFFSET);
            
            if (showFaces)
            {
                // Faces use a fixed alpha of 0.12, independent of the alpha field, so they stay
                // faint behind the edges.
                renderCheckeredFaces(ms, buffer, inflatedBounds, r, g, b, 0.12f);
            }
            
            if (highlightedFace != null)
            {
                // Grown by a further 0.001 beyond the checker layer so the highlight quad lies
                // just outside the checkered faces.
                renderHighlightedFace(ms, buffer, inflatedBounds.inflate(0.001), highlightedFace);
            }
            
            renderEdges(ms, buffer, inflatedBounds, r, g, b, alpha, lineWidth);
            
            renderCornerJoints(ms, buffer, inflatedBounds, r, g, b, alpha, lineWidth);
            
            ms.popPose();
        }
        
        /**
         * Places a cube of side size, centred on each of the eight box corners. The beams are open
         * at their ends, and these cubes cover the joints where three beams meet.
         */
        private void renderCornerJoints(PoseStack ms, MultiBufferSource buffer, AABB box, 
                                       float r, float g, float b, float a, float size)
        {
            VertexConsumer consumer = buffer.getBuffer(RenderType.debugQuads());
            Matrix4f matrix = ms.last().pose();
            
            float half = size / 2.0f;
            float minX = (float) box.minX, minY = (float) box.minY, minZ = (float) box.minZ;
            float maxX = (float) box.maxX, maxY = (float) box.maxY, maxZ = (float) box.maxZ;
            
            renderCornerCube(consumer, matrix, minX, minY, minZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, maxX, minY, minZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, maxX, minY, maxZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, minX, minY, maxZ, half, r, g, b, a);
            
            renderCornerCube(consumer, matrix, minX, maxY, minZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, maxX, maxY, minZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, maxX, maxY, maxZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, minX, maxY, maxZ, half, r, g, b, a);
        }
        
        /**
         * Emits the six faces of an axis-aligned cube spanning ±half around (x, y, z), as 24
         * vertices forming six quads: bottom, top, min-z, max-z, min-x and max-x.
         */
        private void renderCornerCube(VertexConsumer consumer, Matrix4f matrix, 
                                     float x, float y, float z, float half,
                                     float r, float g, float b, float a)
        {
            float x1 = x - half, x2 = x + half;
            float y1 = y - half, y2 = y + half;
            float z1 = z - half, z2 = z + half;
            
            consumer.addVertex(matrix, x1, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y1, z2).setColor(r, g, b, a);
            
            consumer.addVertex(matrix, x1, y2, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z1).setColor(r, g, b, a);
            
            consumer.addVertex(matrix, x1, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z1).setColor(r, g, b, a);
            
            consumer.addVertex(matrix, x1, y1, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z2).setColor(r, g, b, a);
            
            consumer.addVertex(matrix, x1, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y1, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z1).setColor(r, g, b, a);
            
            consumer.addVertex(matrix, x2, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z2).setColor(r, g, b, a);
        }
        
        /**
         * Draws the twelve box edges as square beams of thickness width: four running along X,
         * four along Z and four along Y. Each group covers every combination of the other two
         * axes' min and max values.
         */
        private void renderEdges(PoseStack ms, MultiBufferSource buffer, AABB box, 
                                float r, float g, float b, float a, float width)
        {
            VertexConsumer consumer = buffer.getBuffer(RenderType.debugQuads());
            Matrix4f matrix = ms.last().pose();
            float half = width / 2.0f;
            
            float minX = (float) box.minX, minY = (float) box.minY, minZ = (float) box.minZ;
            float maxX = (float) box.maxX, maxY = (float) box.maxY, maxZ = (float) box.maxZ;
            
            render3DBeamX(consumer, matrix, minX, minY, minZ, maxX, half, r, g, b, a);
            render3DBeamX(consumer, matrix, minX, minY, maxZ, maxX, half, r, g, b, a);
            render3DBeamX(consumer, matrix, minX, maxY, minZ, maxX, half, r, g, b, a);
            render3DBeamX(consumer, matrix, minX, maxY, maxZ, maxX, half, r, g, b, a);
            
            render3DBeamZ(consumer, matrix, minX, minY, minZ, maxZ, half, r, g, b, a);
            render3DBeamZ(consumer, matrix, maxX, minY, minZ, maxZ, half, r, g, b, a);
            render3DBeamZ(consumer, matrix, minX, maxY, minZ, maxZ, half, r, g, b, a);
            render3DBeamZ(consumer, matrix, maxX, maxY, minZ, maxZ, half, r, g, b, a);
            
            render3DBeamY(consumer, matrix, minX, minY, minZ, maxY, half, r, g, b, a);
            render3DBeamY(consumer, matrix, maxX, minY, minZ, maxY, half, r, g, b, a);
            render3DBeamY(consumer, matrix, maxX, minY, maxZ, maxY, half, r, g, b, a);
            render3DBeamY(consumer, matrix, minX, minY, maxZ, maxY, half, r, g, b, a);
        }
        
        /**
         * Emits the four long sides of a square prism from x1 to x2, centred on the line at (y,
         * z), with cross-section 2 × half. The two end caps are not drawn, because the corner
         * cubes cover them.
         */
        private void render3DBeamX(VertexConsumer c, Matrix4f m, float x1, float y, float z, float x2, float half,
                                   float r, float g, float b, float a)
        {
            c.addVertex(m, x1, y + half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x1, y + half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x2, y + half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x2, y + half, z - half).setColor(r, g, b, a);
            
            c.addVertex(m, x1, y - half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x2, y - half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x2, y - half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x1, y - half, z + half).setColor(r, g, b, a);
            
            c.addVertex(m, x1, y - half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x2, y - half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x2, y + half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x1, y + half, z + half).setColor(r, g, b, a);
            
            c.addVertex(m, x1, y - half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x1, y + half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x2, y + half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x2, y - half, z - half).setColor(r, g, b, a);
        }
        
        /**
         * Same prism construction as render3DBeamX, but running from y1 to y2 along the line at
         * (x, z).
         */
        private void render3DBeamY(VertexConsumer c, Matrix4f m, float x, float y1, float z, float y2, float half,
                                   float r, float g, float b, float a)
        {
            c.addVertex(m, x - half, y1, z + half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y1, z + half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y2, z + half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y2, z + half).setColor(r, g, b, a);
            
            c.addVertex(m, x - half, y1, z - half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y2, z - half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y2, z - half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y1, z - half).setColor(r, g, b, a);
            
            c.addVertex(m, x - half, y1, z - half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y1, z + half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y2, z + half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y2, z - half).setColor(r, g, b, a);
            
            c.addVertex(m, x + half, y1, z - half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y2, z - half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y2, z + half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y1, z + half).setColor(r, g, b, a);
        }
        
        /**
         * Same prism construction as render3DBeamX, but running from z1 to z2 along the line at
         * (x, y).
         */
        private void render3DBeamZ(VertexConsumer c, Matrix4f m, float x, float y, float z1, float z2, float half,
                                   float r, float g, float b, float a)
        {
            c.addVertex(m, x - half, y + half, z1).setColor(r, g, b, a);
            c.addVertex(m, x + half, y + half, z1).setColor(r, g, b, a);
            c.addVertex(m, x + half, y + half, z2).setColor(r, g, b, a);
            c.addVertex(m, x - half, y + half, z2).setColor(r, g, b, a);
            
            c.addVertex(m, x - half, y - half, z1).setColor(r, g, b, a);
            c.addVertex(m, x - half, y - half, z2).setColor(r, g, b, a);
            c.addVertex(m, x + half, y - half, z2).setColor(r, g, b, a);
            c.addVertex(m, x + half, y - half, z1).setColor(r, g, b, a);
            
            c.addVertex(m, x - half, y - half, z1).setColor(r, g, b, a);
            c.addVertex(m, x - half, y + half, z1).setColor(r, g, b, a);
            c.addVertex(m, x - half, y + half, z2).setColor(r, g, b, a);
            c.addVertex(m, x - half, y - half, z2).setColor(r, g, b, a);
            
            c.addVertex(m, x + half, y - half, z1).setColor(r, g, b, a);
            c.addVertex(m, x + half, y - half, z2).setColor(r, g, b, a);
            c.addVertex(m, x + half, y + half, z2).setColor(r, g, b, a);
            c.addVertex(m, x + half, y + half, z1).setColor(r, g, b, a);
        }
        
        /**
         * Draws a checkered fill on each of the six faces except the highlighted one, so that the
         * two layers never overlap on the same face.
         */
        private void renderCheckeredFaces(PoseStack ms, MultiBufferSource buffer, AABB box, 
                                         float r, float g, float b, float alpha)
        {
            VertexConsumer consumer = buffer.getBuffer(RenderType.debugQuads());
            Matrix4f matrix = ms.last().pose();
            
            float minX = (float) box.minX, minY = (float) box.minY, minZ = (float) box.minZ;
            float maxX = (float) box.maxX, maxY = (float) box.maxY, maxZ = (float) box.maxZ;
            
            // One world unit per checker cell, so for a box aligned to the block grid the pattern
            // alternates roughly once per block.
            float checkerSize = 1.0f;
            
            for (Direction face : Direction.values())
            {
                if (face == highlightedFace)
                    continue;
                
                renderCheckerFace(consumer, matrix, box, face, r, g, b, alpha, checkerSize);
            }
        }
        
        /**
         * Sends each face to the plane routine for its axis at the min or max coordinate. The flip
         * flag is false for the min side and true for the max side.
         */
        private void renderCheckerFace(VertexConsumer consumer, Matrix4f matrix, AABB box, Direction face,
                                      float r, float g, float b, float alpha, float size)
        {
            float minX = (float) box.minX, minY = (float) box.minY, minZ = (float) box.minZ;
            float maxX = (float) box.maxX, maxY = (float) box.maxY, maxZ = (float) box.maxZ;
            
            switch (face)
            {
                case DOWN -> renderCheckerPlaneY(consumer, matrix, minX, maxX, minZ, maxZ, minY, r, g, b, alpha, size, false);
                case UP -> renderCheckerPlaneY(consumer, matrix, minX, maxX, minZ, maxZ, maxY, r, g, b, alpha, size, true);
                case NORTH -> renderCheckerPlaneZ(consumer, matrix, minX, maxX, minY, maxY, minZ, r, g, b, alpha, size, false);
                case SOUTH -> renderCheckerPlaneZ(consumer, matrix, minX, maxX, minY, maxY, maxZ, r, g, b, alpha, size, true);
                case WEST -> renderCheckerPlaneX(consumer, matrix, minZ, maxZ, minY, maxY, minX, r, g, b, alpha, size, false);
                case EAST -> renderCheckerPlaneX(consumer, matrix, minZ, maxZ, minY, maxY, maxX, r, g, b, alpha, size, true);
            }
        }
        
        /**
         * Walks the face in steps of size from its min corner and fills only the cells whose
         * floored indices have an even sum. Because the box has been grown, cells start from the
         * inflated edge. For example, x running from -0.002 to 2.002 gives x = -0.002, 0.998,
         * 1.998 with ix = -1, 0, 1, and the last cell is clamped to a 0.004-wide strip ending at
         * 2.002.
         */
        private void renderCheckerPlaneY(VertexConsumer consumer, Matrix4f matrix, 
                                        float minX, float maxX, float minZ, float maxZ, float y,
                                        float r, float g, float b, float alpha, float size, boolean flip)
        {
            for (float x = minX; x < maxX; x += size)
            {
                for (float z = minZ; z < maxZ; z += size)
                {
                    int ix = (int) Math.floor(x / size);
                    int iz = (int) Math.floor(z / size);
                    
                    // For negative odd sums, Java's % gives -1 rather than 1, which is still
                    // non-zero. The alternation therefore holds on both sides of zero.
                    if ((ix + iz) % 2 == 0)
                    {
                        // Clamps the far edge so that a partial cell at the end of the face does
                        // not extend past the box.
                        float x2 = Math.min(x + size, maxX);
                        float z2 = Math.min(z + size, maxZ);
                        
                        // The flipped branch emits the same four corners in the reverse order, so
                        // the winding on the max-side face is opposite to that on the min-side
                        // face.
                        if (flip)
                        {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z).setColor(r, g, b, alpha);
                        }
                        else
                        {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y, z2).setColor(r, g, b, alpha);
                        }
                    }
                }
            }
        }
        
        /**
         * Same checker walk as renderCheckerPlaneY, done in the XY plane at a fixed z. It is used
         * for the north and south faces.
         */
        private void renderCheckerPlaneZ(VertexConsumer consumer, Matrix4f matrix,
                                        float minX, float maxX, float minY, float maxY, float z,
                                        float r, float g, float b, float alpha, float size, boolean flip)
        {
            for (float x = minX; x < maxX; x += size)
            {
                for (float y = minY; y < maxY; y += size)
                {
                    int ix = (int) Math.floor(x / size);
                    int iy = (int) Math.floor(y / size);
                    
                    if ((ix + iy) % 2 == 0)
                    {
                        float x2 = Math.min(x + size, maxX);
                        float y2 = Math.min(y + size, maxY);
                        
                        if (flip)
                        {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y2, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z).setColor(r, g, b, alpha);
                        }
                        else
                        {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y2, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z).setColor(r, g, b, alpha);
                        }
                    }
                }
            }
        }
        
        /**
         * Same checker walk as renderCheckerPlaneY, done in the ZY plane at a fixed x. It is used
         * for the west and east faces.
         */
        private void renderCheckerPlaneX(VertexConsumer consumer, Matrix4f matrix,
                                        float minZ, float maxZ, float minY, float maxY, float x,
                                        float r, float g, float b, float alpha, float size, boolean flip)
        {
            for (float z = minZ; z < maxZ; z += size)
            {
                for (float y = minY; y < maxY; y += size)
                {
                    int iz = (int) Math.floor(z / size);
                    int iy = (int) Math.floor(y / size);
                    
                    if ((iz + iy) % 2 == 0)
                    {
                        float z2 = Math.min(z + size, maxZ);
                        float y2 = Math.min(y + size, maxY);
                        
                        if (flip)
                        {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y, z2).setColor(r, g, b, alpha);
                        }
                        else
                        {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z).setColor(r, g, b, alpha);
                        }
                    }
                }
            }
        }
        
        /**
         * Fills the whole chosen face with one translucent yellow quad: rgb (1, 0.95, 0.4) at
         * alpha 0.35. Unlike the other layers, its color does not depend on the outline's color.
         */
        private void renderHighlightedFace(PoseStack ms, MultiBufferSource buffer, AABB box, Direction face)
        {
            float hr = 1.0f, hg = 0.95f, hb = 0.4f, ha = 0.35f;
            VertexConsumer consumer = buffer.getBuffer(RenderType.debugQuads());
            Matrix4f matrix = ms.last().pose();
            
            float minX = (float) box.minX, minY = (float) box.minY, minZ = (float) box.minZ;
            float maxX = (float) box.maxX, maxY = (float) box.maxY, maxZ = (float) box.maxZ;
            
            // Each case emits the four corners of its face. Opposite faces list them in opposite
            // rotation, matching the winding used by the checker routines.
            switch (face)
            {
                case DOWN:
                    consumer.addVertex(matrix, minX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, minY, maxZ).setColor(hr, hg, hb, ha);
                    break;
                case UP:
                    consumer.addVertex(matrix, minX, maxY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, minZ).setColor(hr, hg, hb, ha);
                    break;
                case NORTH:
                    consumer.addVertex(matrix, minX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, minZ).setColor(hr, hg, hb, ha);
                    break;
                case SOUTH:
                    consumer.addVertex(matrix, minX, minY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    break;
                case WEST:
                    consumer.addVertex(matrix, minX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, minY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, minZ).setColor(hr, hg, hb, ha);
                    break;
                case EAST:
                    consumer.addVertex(matrix, maxX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, maxZ).setColor(hr, hg, hb, ha);
                    break;
            }
        }
        
        /**
         * Draws only the edge beams, with no faces, highlight or corner cubes. It also does not
         * subtract a camera position, so the bounds are read in whatever space the caller's
         * PoseStack is already set to.
         */
        public void renderLocal(PoseStack ms, MultiBufferSource buffer)
        {
            if (bounds == null)
                return;
            
            float r = ((color >> 16) & 0xFF) / 255f;
            float g = ((color >> 8) & 0xFF) / 255f;
            float b = (color & 0xFF) / 255f;
            
            // Applies the same inflation as render, so edges drawn this way line up with those
            // drawn by render for the same bounds.
            AABB inflatedBounds = bounds.inflate(Z_OFFSET);
            
            renderEdges(ms, buffer, inflatedBounds, r, g, b, alpha, lineWidth);
        }
    }
    
    /**
     * Handle that writes style values straight into the wrapped outline. It can reach the
     * outline's private fields because both are nested in the same outer class.
     */
    public static class OutlineParams
    {
        private final AABBOutline outline;
        
        OutlineParams(AABBOutline outline)
        {
            this.outline = outline;
        }
        
        public OutlineParams colored(int color)
        {
            outline.color = color;
            return this;
        }
        
        public OutlineParams lineWidth(float width)
        {
            outline.lineWidth = width;
            return this;
        }
    }
}
