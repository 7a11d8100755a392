package dev.kiddo.nearvanillashopdirectorymod.navigation;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * Process-wide singleton. Target fields are volatile so tick can read them without the lock; the
 * route-search fields are only touched while holding this monitor.
 */
public class Navigation {

    public static final Navigation INSTANCE = new Navigation();

    // Recalc when the player has drifted this far (in blocks²) from the last computed path start.
    private static final double RECALC_DISTANCE_SQR = 32 * 32;
    // Consider the player "arrived" when within 10 blocks of the target.
    private static final int ARRIVAL_DISTANCE_SQR = 10 * 10;
    // Lifted slightly above the feet so the standing block isn't resolved inside the block below.
    private static final double STANDING_POS_Y_EPSILON = 0.2;
    // A route with the same start and destination is a single point; treat it as no route.
    private static final int MIN_VALID_PATH_POINTS = 2;

    // Incremented whenever the current target changes; stale async results are discarded.
    private final AtomicInteger generation = new AtomicInteger(0);

    private volatile BlockPos target;         // original destination
    private volatile BlockPos resolvedTarget; // destination used for the arrival check
    private volatile String label = "";
    private volatile List<BlockPos> path = Collections.emptyList();
    private volatile NavigationStatus status = NavigationStatus.INACTIVE;

    // Accessed only from the async result callback (game thread) or inside sync blocks.
    private BlockPos lastCalcPos;
    private CompletableFuture<Optional<List<BlockPos>>> pending;
    private boolean recalculating = false;

    private Navigation() {
    }

    public synchronized void setTarget(BlockPos dest, String targetLabel) {
        clearInternal();
        this.target = dest;
        this.resolvedTarget = dest;
        this.label = targetLabel != null ? targetLabel : "";
        this.status = NavigationStatus.CALCULATING;
        // Bumping the generation drops any result still in flight for the previous target.
        generation.incrementAndGet();

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.sendSystemMessage(Component.literal("§6Calculating path to §e" + this.label + "§6..."));
        }
    }

    public synchronized void clear() {
        clearInternal();
    }

    private void clearInternal() {
        if (pending != null) {
            // cancel(false) stops onPathResult from running for this future; the background search
            // itself is not interrupted and runs to completion.
            pending.cancel(false);
            pending = null;
        }
        target = null;
        resolvedTarget = null;
        label = "";
        path = Collections.emptyList();
        status = NavigationStatus.INACTIVE;
        lastCalcPos = null;
        recalculating = false;
    }

    private static BlockPos standingBlockPos(LocalPlayer player) {
        return BlockPos.containing(player.getX(), player.getY() + STANDING_POS_Y_EPSILON, player.getZ());
    }

    public void tick(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) {
            return;
        }
        // Read once: clear() may null target between checks.
        BlockPos targetSnapshot = target;
        if (targetSnapshot == null) {
            return;
        }

        BlockPos playerPos = standingBlockPos(player);

        // Arrival is checked in the XZ plane only.
        BlockPos arrivalTarget = resolvedTarget != null ? resolvedTarget : targetSnapshot;
        // Example: player at (5,70,0), target (0,64,8): dx=5, dz=-8, distSqr=89 ≤ 100, so arrival
        // is reported despite the 6-block height gap.
        double dx = playerPos.getX() - arrivalTarget.getX();
        double dz = playerPos.getZ() - arrivalTarget.getZ();
        double distSqr = dx * dx + dz * dz;
        if (distSqr <= ARRIVAL_DISTANCE_SQR) {
            player.sendOverlayMessage(Component.literal("§aYou have arrived at " + label + "!"));
            // Arrival ends navigation with status INACTIVE.
            clear();
            return;
        }

        synchronized (this) {
            // No-op while a calculation is already in flight.
            if (recalculating) {
                return;
            }

            // A full 3D distance: moving 32 or more blocks (distSqr ≥ 1024) from the last search
            // start forces a new search.
            boolean withinRecalcThreshold = lastCalcPos != null
                    && playerPos.distSqr(lastCalcPos) < RECALC_DISTANCE_SQR;

            // Dead end — don't retry until a new target is set.
            if (status == NavigationStatus.NO_PATH) {
                return;
            }
            // Active route still valid for this start position — nothing to do.
            if (status == NavigationStatus.ACTIVE && withinRecalcThreshold && !path.isEmpty()) {
                return;
            }

            requestPath(client, playerPos, targetSnapshot);
        }
    }

    private void requestPath(Minecraft client, BlockPos start, BlockPos goal) {
        // requestPath also bumps the generation, so only the latest request's result is applied.
        int gen = generation.incrementAndGet();
        lastCalcPos = start;
        recalculating = true;
        // Staying ACTIVE during a recalculation keeps the old path in use and stops the "Path
        // found" message from repeating.
        if (status != NavigationStatus.ACTIVE) {
            status = NavigationStatus.CALCULATING;
        }

        // The search runs in the background; its result is handled back on the game thread.
        ClientLevel world = (ClientLevel) client.player.level();

        CompletableFuture<Optional<List<BlockPos>>> future = NavigationPathfinder.findPathAsync(world, start, goal);
        // The result handler runs on the game thread through client::execute.
        future.thenAcceptAsync(result -> onPathResult(client, gen, result), client::execute);
        pending = future;
    }

    private synchronized void onPathResult(Minecraft client, int gen, Optional<List<BlockPos>> result) {
        // Target changed or a newer request was issued while this one was in flight — discard.
        if (gen != generation.get()) {
            return;
        }

        recalculating = false;
        LocalPlayer player = client.player;
        boolean hadActivePath = status == NavigationStatus.ACTIVE;
        // A single-point route (start equals goal after resolution) counts as no route.
        boolean isUsableRoute = result.isPresent() && result.get().size() >= MIN_VALID_PATH_POINTS;

        if (isUsableRoute) {
            path = result.get();
            status = NavigationStatus.ACTIVE;
            // Message only for the first route to a target, not for recalculations.
            if (!hadActivePath && player != null && target != null) {
                // Straight-line 3D distance to the original target, truncated to whole blocks.
                double dist = Math.sqrt(player.blockPosition().distSqr(target));
                player.sendSystemMessage(Component.literal("§aPath found! Distance: " + (int) dist + " blocks"));
            }
        } else if (!hadActivePath) {
            // No route yet — stop retrying until the player picks a new destination.
            path = Collections.emptyList();
            status = NavigationStatus.NO_PATH;
            if (player != null) {
                player.sendSystemMessage(Component.literal("§cCould not find path to " + label));
            }
        }
        // If we already have an active path and re-calc fails: keep the last known-good path.
    }

    public BlockPos getTarget() {
        return target;
    }

    public BlockPos getResolvedTarget() {
        return resolvedTarget;
    }

    public String getLabel() {
        return label;
    }

    public List<BlockPos> getPath() {
        return path;
    }

    public NavigationStatus getStatus() {
        return status;
    }

    public boolean isActive() {
        return status != NavigationStatus.INACTIVE;
    }

}
