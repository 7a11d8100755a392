/*
 * Boots the mod once against a local HTTP server and gives tests helpers to run commands, read
 * chat and tick the game. start binds an HttpServer on a free port and writes a config.properties
 * pointing at it into a temporary game directory, then starts the host. Tests change what is
 * served through the mutable csv and version fields, and csvDownloads counts CSV fetches. reset
 * must run before each test, because it both starts the game on first use and clears navigation,
 * position and chat.
 */
package dev.kiddo.nearvanillashopdirectorymod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dev.kiddo.nearvanillashopdirectorymod.navigation.Navigation;

import example.ExampleHost;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * The mod, started once for all tests (by the first reset) as the example host starts it, against a shop server on
 * 127.0.0.1 serving the CSV and version held here.
 */
public final class Game {
    /**
     * The rows cover quoted owners, x,z coords, a blank name, an empty item list, a short row, a
     * trim, a sherd with escaped quotes and a valid row after the bad ones, so loading meets each
     * case.
     */
    public static final String CSV = """
            Shop Name,Owners,Coords,Spawn,Items
            Test,"alice, bob","30, 64, 0",Spawn A,"diamond_sword, Diamond_Pickaxe"
            Blade Barn,carol,"120, -40",Spawn B,diamond_sword
            ,nobody,"0, 64, 0",Spawn A,dirt
            No Items,nobody,"0, 64, 0",Spawn A,
            Short,row
            Trim Hut,dave,"-200, 70, 15",Spawn A,coast_armor_trim_smithing_template
            "The ""Clay"" Pit",erin,"5, 64, 400",Spawn C,"angler_pottery_sherd, brick"
            Gallery,frank,"-30, 80, -30",Spawn B,map_art
            """;
    /**
     * volatile because the server's handler thread reads these fields while test threads write
     * them.
     */
    public static volatile String csv = CSV;
    /** Null serves HTTP 404. */
    public static volatile String version = "1";
    /**
     * Counts requests for shops.csv, so tests can tell a cached load from a fresh download.
     */
    public static final AtomicInteger csvDownloads = new AtomicInteger();
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private static CommandDispatcher<FabricClientCommandSource> start() {
        try {
            // Port 0 lets the OS pick a free port, which is read back through getAddress when
            // building the URLs.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/shops_version.txt", exchange -> reply(exchange, version));
            server.createContext("/shops.csv", exchange -> {
                csvDownloads.incrementAndGet();
                reply(exchange, csv);
            });
            server.start();
            Path gameDir = Files.createTempDirectory("game");
            // The config file is written before the host starts, so loading at startup already
            // uses the local server's URLs.
            Path modDir = Files.createDirectories(gameDir.resolve("config/InGameShopDir"));
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Files.writeString(modDir.resolve("config.properties"),
                    "shops_url=" + base + "/shops.csv\nversion_url=" + base + "/shops_version.txt\n");
            return ExampleHost.start(gameDir);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        // A null body gives 404 with no body. Length -1 tells HttpServer that no body follows; 0
        // would mean a chunked body. An empty string also takes the -1 path, but with status 200.
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** Starts the game on first use; ends navigation and puts the player back with an empty chat. */
    public static void reset() {
        if (dispatcher == null) {
            dispatcher = start();
        }
        // Runs any queued client tasks before the state below is reset.
        Minecraft.getInstance().runTasks();
        Navigation.INSTANCE.clear();
        // (0.5, 64, 0.5) is the centre of block 0, 64, 0, where the navigation tests expect paths
        // to start.
        player().setPos(0.5, 64, 0.5);
        player().messages.clear();
    }

    public static int run(String command) throws CommandSyntaxException {
        return dispatcher.execute(command, new FabricClientCommandSource());
    }

    public static LocalPlayer player() {
        return Minecraft.getInstance().player;
    }

    public static String chat() {
        return String.join("\n", player().messages);
    }

    /** Ticks, 20 ms apart, until done holds; fails after 5 s. */
    public static void tickUntil(BooleanSupplier done) throws InterruptedException {
        // 250 ticks with a 20 ms sleep each give the 5 s limit. The condition is checked after
        // each tick, so at least one tick always runs.
        for (int tick = 0; tick < 250; tick++) {
            ExampleHost.tick();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
