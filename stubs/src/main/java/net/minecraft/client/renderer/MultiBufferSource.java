// Stand-in for Minecraft's MultiBufferSource: the buffer source records the quads written to each render type.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> recorders = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return recorders.computeIfAbsent(type, t -> new Recorder());
        }

        /**
         * Flushes nothing, unlike Minecraft, which draws every open buffer; the record stays
         * readable through recorded().
         */
        public void endBatch() {
        }

        public Map<RenderType, Recorder> recorded() {
            return recorders;
        }
    }

    /** Counts the vertices written and the box that they span after their pose. */
    class Recorder implements VertexConsumer {
        public int vertices;
        public final Vector3f min = new Vector3f(Float.MAX_VALUE), max = new Vector3f(-Float.MAX_VALUE);

        @Override
        public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
            Vector3f v = pose.transformPosition(new Vector3f(x, y, z));
            min.min(v);
            max.max(v);
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer setColor(float r, float g, float b, float a) {
            return this;
        }
    }
}
