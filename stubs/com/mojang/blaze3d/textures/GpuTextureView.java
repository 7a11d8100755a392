// Stand-in for Blaze3d, the game's renderer (not rebuilt here): called members only.
package com.mojang.blaze3d.textures;

/** A texture drawn into; nothing is kept. */
public class GpuTextureView {
}
