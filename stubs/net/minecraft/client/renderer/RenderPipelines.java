// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexFormat;

public final class RenderPipelines {
    /** Filled quads of position (3 floats) and colour (4 bytes) vertices. */
    public static final RenderPipeline.Snippet DEBUG_FILLED_SNIPPET =
            new RenderPipeline.Snippet(PrimitiveTopology.QUADS, new VertexFormat(16));

    public static RenderPipeline register(RenderPipeline pipeline) {
        return pipeline;
    }
}
