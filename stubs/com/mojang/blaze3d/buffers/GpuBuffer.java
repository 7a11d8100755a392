// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A buffer of GPU memory, held here in direct memory. */
public class GpuBuffer implements AutoCloseable {
    private final ByteBuffer data;

    public GpuBuffer(int size) {
        this.data = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    public GpuBufferSlice.MappedView map(long offset, long length, boolean read, boolean write) {
        ByteBuffer view = data.slice((int) offset, (int) length).order(ByteOrder.nativeOrder());
        return () -> view;
    }

    public GpuBufferSlice slice(long offset, long length) {
        return new GpuBufferSlice(this, offset, length);
    }

    @Override
    public void close() {
    }
}
