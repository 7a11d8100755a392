// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.Identifier;

/** How vertices are drawn: their topology and format. */
public class RenderPipeline {
    private final Snippet snippet;

    private RenderPipeline(Snippet snippet) {
        this.snippet = snippet;
    }

    public static Builder builder(Snippet snippet) {
        return new Builder(snippet);
    }

    public PrimitiveTopology getPrimitiveTopology() {
        return snippet.topology();
    }

    public VertexFormat getVertexFormatBinding(int binding) {
        return snippet.format();
    }

    public record Snippet(PrimitiveTopology topology, VertexFormat format) {
    }

    public static class Builder {
        private final Snippet snippet;

        private Builder(Snippet snippet) {
            this.snippet = snippet;
        }

        /**
         * The location is dropped here, whereas the game's builder keeps it for the pipeline.
         */
        public Builder withLocation(Identifier location) {
            return this;
        }

        public RenderPipeline build() {
            return new RenderPipeline(snippet);
        }
    }
}
