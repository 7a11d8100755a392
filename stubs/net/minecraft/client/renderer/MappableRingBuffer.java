// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.util.function.Supplier;

/** A few GPU buffers of one size used in turn, so a frame never writes one still being drawn. */
public class MappableRingBuffer implements AutoCloseable {
    private final GpuBuffer[] buffers = new GpuBuffer[3];
    private final int size;
    private int current;

    public MappableRingBuffer(Supplier<String> label, int usage, int size) {
        this.size = size;
        for (int i = 0; i < buffers.length; i++) {
            buffers[i] = new GpuBuffer(size);
        }
    }

    public int size() {
        return size;
    }

    public GpuBuffer currentBuffer() {
        return buffers[current];
    }

    public void rotate() {
        current = (current + 1) % buffers.length;
    }

    @Override
    public void close() {
    }
}
