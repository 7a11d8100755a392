// Stand-in for Fabric API (not served here): called members only.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** The local player running a client command. */
public class FabricClientCommandSource {

    public void sendFeedback(Component message) {
        Minecraft.getInstance().player.sendSystemMessage(message);
    }

    public Vec3 getPosition() {
        return Minecraft.getInstance().player.position();
    }
}
