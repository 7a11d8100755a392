// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.client.renderer.state;

import net.minecraft.world.phys.Vec3;

/** What a frame is drawn from; the host sets the camera. */
public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();

    public static class CameraRenderState {
        public Vec3 pos = new Vec3(0, 0, 0);
    }
}
