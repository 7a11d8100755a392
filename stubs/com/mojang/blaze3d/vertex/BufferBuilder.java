// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.PrimitiveTopology;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Writes position (through the pose matrix) and colour vertices into a ByteBufferBuilder. */
public class BufferBuilder {
    private final ByteBufferBuilder memory;
    private final VertexFormat format;
    private final int start;
    private int vertexCount;

    public BufferBuilder(ByteBufferBuilder memory, PrimitiveTopology topology, VertexFormat format) {
        this.memory = memory;
        this.format = format;
        this.start = memory.buffer.position();
    }

    /**
     * Always writes three position floats, and setColor four colour bytes, whatever the format,
     * whereas the game writes only the format's elements.
     */
    public BufferBuilder addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f position = pose.transformPosition(x, y, z, new Vector3f());
        memory.buffer.putFloat(position.x).putFloat(position.y).putFloat(position.z);
        vertexCount++;
        return this;
    }

    public BufferBuilder setColor(float r, float g, float b, float a) {
        memory.buffer.put(toByte(r)).put(toByte(g)).put(toByte(b)).put(toByte(a));
        return this;
    }

    private static byte toByte(float channel) {
        return (byte) Math.round(Math.max(0.0f, Math.min(1.0f, channel)) * 255.0f);
    }

    public MeshData buildOrThrow() {
        if (vertexCount == 0) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return new MeshData(memory, memory.buffer.slice(start, memory.buffer.position() - start), format, vertexCount);
    }
}
