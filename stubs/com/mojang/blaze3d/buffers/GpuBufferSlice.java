// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public record GpuBufferSlice(GpuBuffer buffer, long offset, long length) {

    /** A mapped range of a buffer, written through data(). */
    public interface MappedView extends AutoCloseable {
        ByteBuffer data();

        @Override
        default void close() {
        }
    }
}
