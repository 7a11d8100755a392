// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.IndexType;
import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.nio.ByteBuffer;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();

    /**
     * Always perspective here, whereas the game returns the projection type currently set.
     */
    public static ProjectionType getProjectionType() {
        return ProjectionType.PERSPECTIVE;
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static AutoStorageIndexBuffer getSequentialBuffer(PrimitiveTopology topology) {
        return new AutoStorageIndexBuffer();
    }

    public static DynamicUniforms getDynamicUniforms() {
        return new DynamicUniforms();
    }

    /**
     * An identity matrix here, not a copy of the game's current model-view matrix.
     */
    public static Matrix4f getModelViewMatrixCopy() {
        return new Matrix4f();
    }

    /**
     * Binds nothing here, whereas the game binds its shared uniforms such as the projection.
     */
    public static void bindDefaultUniforms(RenderPass pass) {
    }

    public enum ProjectionType {
        PERSPECTIVE;

        public VertexSorting vertexSorting() {
            return VertexSorting.DISTANCE_TO_ORIGIN;
        }
    }

    public static class GpuDevice {

        /** A buffer holding a copy of data's remaining bytes. */
        public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
            GpuBuffer buffer = new GpuBuffer(data.remaining());
            buffer.map(0, data.remaining(), false, true).data().put(data.duplicate());
            return buffer;
        }

        public GpuDevice createCommandEncoder() {
            return this;
        }

        /**
         * All arguments are ignored, so the pass draws into no texture.
         */
        public RenderPass createRenderPass(Supplier<String> label, GpuTextureView colour, Optional<?> clearColour,
                                           GpuTextureView depth, OptionalDouble clearDepth) {
            return new RenderPass();
        }
    }

    /** Indices 0, 1, 2 ... for drawing vertices in the order they were written. */
    public static class AutoStorageIndexBuffer {

        public GpuBuffer getBuffer(int indexCount) {
            GpuBuffer buffer = new GpuBuffer(indexCount * 4);
            ByteBuffer indices = buffer.map(0, indexCount * 4L, false, true).data();
            for (int i = 0; i < indexCount; i++) {
                indices.putInt(i);
            }
            return buffer;
        }

        public IndexType type() {
            return IndexType.INT;
        }
    }

    /** Writes the per-draw transform uniforms into a buffer of their own. */
    public static class DynamicUniforms {

        public GpuBufferSlice writeTransform(Matrix4f modelView, Vector4f colour, Vector3f offset, Matrix4f texture) {
            GpuBuffer buffer = new GpuBuffer(160);
            ByteBuffer data = buffer.map(0, 160, false, true).data();
            modelView.get(0, data);
            colour.get(64, data);
            offset.get(80, data);
            texture.get(96, data);
            return buffer.slice(0, 160);
        }
    }
}
