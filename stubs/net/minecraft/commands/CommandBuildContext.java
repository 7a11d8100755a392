// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.commands;

/** Handed to commands that read registry entries; the stand-in item argument needs nothing of it. */
public class CommandBuildContext {
}
