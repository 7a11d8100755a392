// Stand-in for Fabric API (not served here): called members only.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.state.LevelRenderState;

/** What a frame draws with: the pose stack and the level's render state (the camera). */
public record LevelRenderContext(PoseStack poseStack, LevelRenderState levelState) {
}
