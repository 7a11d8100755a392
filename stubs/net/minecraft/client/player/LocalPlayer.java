// Stand-in for the Minecraft client (the game is not rebuilt here): called members only.
package net.minecraft.client.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/** The player, placed by the host. Its chat and overlay go to the console. */
public class LocalPlayer {
    private final ClientLevel level;
    private Vec3 position;
    /** Every chat and overlay line shown, for the host to read back. */
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public LocalPlayer(ClientLevel level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public ClientLevel level() {
        return level;
    }

    public void sendSystemMessage(Component message) {
        show("[chat] ", message);
    }

    public void sendOverlayMessage(Component message) {
        show("[overlay] ", message);
    }

    private void show(String where, Component message) {
        // Colour codes (§ and one character) are left out of the console.
        String line = where + message.getString().replaceAll("§.", "");
        messages.add(line);
        System.out.println(line);
    }
}
