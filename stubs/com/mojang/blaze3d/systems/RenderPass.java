// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.IndexType;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;

/** Records what it draws, so the host can report it. */
public class RenderPass implements AutoCloseable {
    /** The vertices drawn by every pass since the host last set it to 0. */
    public static int verticesDrawn;

    private RenderPipeline pipeline;
    private GpuBufferSlice vertices;

    public void setPipeline(RenderPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public void setUniform(String name, GpuBufferSlice value) {
    }

    public void setVertexBuffer(int slot, GpuBufferSlice vertices) {
        this.vertices = vertices;
    }

    public void setIndexBuffer(GpuBuffer indices, IndexType type) {
    }

    public void drawIndexed(int indexCount, int instanceCount, int firstIndex, int baseVertex, int firstInstance) {
        verticesDrawn += (int) (vertices.length() / pipeline.getVertexFormatBinding(0).getVertexSize());
    }

    @Override
    public void close() {
    }
}
