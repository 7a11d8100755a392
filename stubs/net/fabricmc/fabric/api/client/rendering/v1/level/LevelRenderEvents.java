// Stand-in for Fabric API (not served here): called members only.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

/** Fired by the host in each frame: extraction first, then drawing. */
public final class LevelRenderEvents {
    public static final Event<EndExtraction> END_EXTRACTION =
            new Event<>(listeners -> context -> listeners.forEach(listener -> listener.endExtraction(context)));
    public static final Event<AfterTranslucentTerrain> AFTER_TRANSLUCENT_TERRAIN =
            new Event<>(listeners -> context -> listeners.forEach(listener -> listener.afterTranslucentTerrain(context)));

    public interface EndExtraction {
        void endExtraction(LevelExtractionContext context);
    }

    public interface AfterTranslucentTerrain {
        void afterTranslucentTerrain(LevelRenderContext context);
    }
}
