// Stand-in for Fabric Loader (not served here): called members only.
package net.fabricmc.api;

/** A client entrypoint, named in fabric.mod.json and called by the loader at start. */
public interface ClientModInitializer {
    void onInitializeClient();
}
