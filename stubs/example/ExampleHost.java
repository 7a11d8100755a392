// The example host: a stand-in for the game and Fabric Loader starting the mod. It does the host's
// part and no more: a small flat world, the client entrypoint named in fabric.mod.json, the client
// commands, then each line of standard input followed by a second of game ticks and frames.
package example;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public final class ExampleHost {
    private static final LevelRenderState RENDER_STATE = new LevelRenderState();

    /**
     * Sets the game dir, puts the player on stone ground at y=63 (x and z from -48 to 47), starts
     * the mod and gives the dispatcher its commands were registered in.
     */
    public static CommandDispatcher<FabricClientCommandSource> start(Path gameDir) throws Exception {
        FabricLoader.gameDir = gameDir;
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        for (int x = -48; x < 48; x++) {
            for (int z = -48; z < 48; z++) {
                client.level.setBlock(new BlockPos(x, 63, z), Blocks.STONE);
            }
        }
        client.player = new LocalPlayer(client.level, new Vec3(0.5, 64, 0.5));

        String modJson;
        try (InputStream in = ExampleHost.class.getResourceAsStream("/fabric.mod.json")) {
            modJson = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher entrypoint = Pattern.compile("\"client\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(modJson);
        if (!entrypoint.find()) {
            throw new IllegalStateException("fabric.mod.json names no client entrypoint");
        }
        ((ClientModInitializer) Class.forName(entrypoint.group(1)).getConstructor().newInstance()).onInitializeClient();

        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());
        return dispatcher;
    }

    /** One game tick and one frame; gives the vertices the frame drew. */
    public static int tick() {
        Minecraft client = Minecraft.getInstance();
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        RenderPass.verticesDrawn = 0;
        RENDER_STATE.cameraRenderState.pos = client.player.position().add(new Vec3(0, 1.62, 0));
        LevelRenderEvents.END_EXTRACTION.invoker().endExtraction(new LevelExtractionContext());
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.invoker().afterTranslucentTerrain(new LevelRenderContext(new PoseStack(), RENDER_STATE));
        return RenderPass.verticesDrawn;
    }

    /**
     * Args: the game dir (default run). Input lines: "/command" runs a client command, "tp X Y Z"
     * moves the player.
     */
    public static void main(String[] args) throws Exception {
        CommandDispatcher<FabricClientCommandSource> dispatcher = start(Path.of(args.length > 0 ? args[0] : "run"));
        FabricClientCommandSource source = new FabricClientCommandSource();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            System.out.println("> " + line);
            String[] parts = line.split("\\s+");
            if (line.startsWith("/")) {
                try {
                    dispatcher.execute(line.substring(1), source);
                } catch (CommandSyntaxException e) {
                    System.out.println("Syntax error: " + e.getMessage());
                }
            } else if (parts.length == 4 && parts[0].equals("tp")) {
                Minecraft.getInstance().player.setPos(Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
            }
            int vertices = 0;
            for (int tick = 0; tick < 20; tick++) {
                vertices = tick();
                Thread.sleep(50);
            }
            System.out.println("[frame] " + vertices + " vertices drawn");
        }
    }
}
