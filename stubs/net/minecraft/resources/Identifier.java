// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.resources;

/** A namespaced id such as minecraft:diamond_sword. */
public record Identifier(String namespace, String path) {

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public String getPath() {
        return path;
    }
}
