// Stand-in for Fabric API (not served here): the mod reads nothing of it.
package net.fabricmc.fabric.api.client.rendering.v1.level;

public class LevelExtractionContext {
}
