// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.IndexType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.joml.Vector3f;

/** Built quads: their vertices and, once sorted, an index buffer that draws them in order. */
public class MeshData implements AutoCloseable {
    private final ByteBufferBuilder memory;
    private final ByteBuffer vertexBuffer;
    private final DrawState drawState;
    private ByteBuffer indexBuffer;

    MeshData(ByteBufferBuilder memory, ByteBuffer vertexBuffer, VertexFormat format, int vertexCount) {
        this.memory = memory;
        this.vertexBuffer = vertexBuffer.order(ByteOrder.nativeOrder());
        this.drawState = new DrawState(format, vertexCount, vertexCount / 4 * 6, IndexType.INT);
    }

    public DrawState drawState() {
        return drawState;
    }

    public ByteBuffer vertexBuffer() {
        return vertexBuffer;
    }

    public ByteBuffer indexBuffer() {
        return indexBuffer;
    }

    /** Writes, after the vertices, the two triangles of each quad in the order sorting gives. */
    public void sortQuads(ByteBufferBuilder memory, VertexSorting sorting) {
        int stride = drawState.format().getVertexSize();
        Vector3f[] centres = new Vector3f[drawState.vertexCount() / 4];
        for (int quad = 0; quad < centres.length; quad++) {
            centres[quad] = new Vector3f();
            for (int corner = 0; corner < 4; corner++) {
                int at = (quad * 4 + corner) * stride;
                centres[quad].add(vertexBuffer.getFloat(at), vertexBuffer.getFloat(at + 4), vertexBuffer.getFloat(at + 8));
            }
            centres[quad].div(4.0f);
        }
        int start = memory.buffer.position();
        for (int quad : sorting.sort(centres)) {
            int first = quad * 4;
            for (int corner : new int[]{0, 1, 2, 2, 3, 0}) {
                memory.buffer.putInt(first + corner);
            }
        }
        indexBuffer = memory.buffer.slice(start, memory.buffer.position() - start).order(ByteOrder.nativeOrder());
    }

    /** Frees the memory for the next build. */
    @Override
    public void close() {
        memory.buffer.clear();
    }

    public record DrawState(VertexFormat format, int vertexCount, int indexCount, IndexType indexType) {
    }
}
