/*
 * Draws an active navigation route as an animated two-layer ribbon and marks its destination with
 * a fading beam, an expanding ground ring and a spinning wireframe gem. The work happens in two
 * steps. extractNavigation builds the route's spine and caches it by path reference and level. The
 * spine is a rounded, uniformly resampled and height-eased polyline whose points carry their arc
 * length. extractNavigation then trims the spine to the player and publishes an immutable snapshot
 * in a volatile field. renderAndDrawNavigation reads that snapshot, writes camera-relative quads
 * into a BufferBuilder, copies them into a growing ring buffer and issues one indexed draw per
 * frame. close() releases the native memory and the GPU buffer.
 */
package dev.kiddo.nearvanillashopdirectorymod.navigation;

import com.mojang.blaze3d.IndexType;
import com.mojang.blaze3d.PrimitiveTopology;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MappableRingBuffer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.lwjgl.system.MemoryUtil;

public final class NavigationRenderer {
	/**
	 * Added to each path block's Y, so the ribbon sits just above the floor of that block's cell.
	 */
	private static final float Y_OFFSET = 0.06f;
	/**
	 * Both widths are half-widths: computeStrokeSides offsets each side by this amount, so the
	 * core is 0.12 blocks wide and the glow is 0.4 blocks wide.
	 */
	private static final float CORE_WIDTH = 0.06f;
	private static final float GLOW_WIDTH = 0.2f;
	/**
	 * Ribbon alpha moves between these two bounds with the flow intensity, which runs from 0 to 1.
	 */
	private static final float MIN_ALPHA = 0.3f;
	private static final float MAX_ALPHA = 0.95f;
	/**
	 * Pulses travel FLOW_SPEED blocks per second, sit FLOW_WAVELENGTH blocks apart and are
	 * narrowed by raising the 0..1 sine wave to the FLOW_SHARPNESS power.
	 */
	private static final float FLOW_SPEED = 6.0f;
	private static final float FLOW_WAVELENGTH = 4.0f;
	private static final double FLOW_SHARPNESS = 3.0;

	/**
	 * COLOR_NEAR is used at the player end of the trimmed spine (fraction 0) and COLOR_FAR at the
	 * destination end (fraction 1).
	 */
	private static final float[] COLOR_NEAR = new float[]{0.25f, 0.95f, 1.00f};
	private static final float[] COLOR_FAR = new float[]{0.80f, 0.35f, 1.00f};
	private static final float[] WHITE = new float[]{1.00f, 1.00f, 1.00f};

	private static final double CORNER_RADIUS = 0.35;
	private static final int CORNER_SEGMENTS = 8;

	/**
	 * This is compared with the dot product of the unit vectors from a corner to its two
	 * neighbours. A dot product below -0.98 means the path bends by less than about 11.5 degrees,
	 * and such a corner is left unrounded.
	 */
	private static final double STRAIGHT_DOT_THRESHOLD = -0.98;
	/**
	 * Minimum horizontal distance allowed between any fillet sample and a solid block in the 3x3
	 * columns around it at the same block Y.
	 */
	private static final double CLEARANCE = 0.26f;
	/**
	 * Fractions of the desired corner radius, tried in order. Reaching 0.00 means the corner stays
	 * sharp.
	 */
	private static final double[] RADIUS_SHRINK_STEPS = new double[]{1.00, 0.65, 0.40, 0.20, 0.00};

	private static final int CLEARANCE_SAMPLES = 6;
	private static final double MIN_BISECTOR_LENGTH = 1.0E-3;
	/**
	 * Spacing in blocks between resampled spine points. RAMP_RADIUS_BLOCKS is the arc-length
	 * half-window used for both height dilation and smoothing.
	 */
	private static final double SAMPLE_STEP = 0.2;
	private static final double RAMP_RADIUS_BLOCKS = 1.4;
	private static final int SMOOTH_PASSES = 3;

	private static final float MARKER_RADIUS = 0.5f;
	private static final float MARKER_BASE_HEIGHT = 2.4f;
	/**
	 * The gem bobs between 2.05 and 2.75 blocks above the destination block's Y, completing one
	 * cycle every 1600 ms.
	 */
	private static final float MARKER_BOB_AMPLITUDE = 0.35f;
	private static final float MARKER_BOB_PERIOD_MS = 1600.0f;
	private static final float MARKER_ROTATION_DEG_PER_SEC = 70.0f;
	private static final float[] MARKER_COLOR = new float[]{1.00f, 0.75f, 0.15f};
	private static final float[] MARKER_CORE_COLOR = new float[]{1.00f, 0.98f, 0.85f};

	private static final float BEAM_CORE_HALF_WIDTH = 0.09f;
	private static final float BEAM_GLOW_HALF_WIDTH = 0.32f;
	private static final float BEAM_CORE_ALPHA = 0.95f;
	private static final float BEAM_GLOW_ALPHA = 0.40f;
	private static final float BEAM_FALLBACK_HEIGHT = 100.0f;
	/**
	 * The top BEAM_FADE_LENGTH blocks of each beam fade linearly to zero alpha.
	 */
	private static final float BEAM_FADE_LENGTH = 10.0f;

	/**
	 * Every 1800 ms the ground ring grows from radius 0 to 1.8. It is drawn as 32 chords.
	 */
	private static final float PING_MAX_RADIUS = 1.8f;
	private static final float PING_PERIOD_MS = 1800.0f;
	private static final int PING_SEGMENTS = 32;

	private static final float GEM_LINE_HALF_WIDTH = 0.02f;
	private static final float PING_LINE_HALF_WIDTH = 0.025f;

	/**
	 * Registered once when the class initializes. The BufferBuilder takes its topology and vertex
	 * format from this pipeline, and draw() takes its index strategy from it too.
	 */
	private static final RenderPipeline NAVIGATION_PIPELINE = RenderPipelines.register(
			RenderPipeline.builder(RenderPipelines.DEBUG_FILLED_SNIPPET)
					.withLocation(Identifier.fromNamespaceAndPath("nearvanillashopdirectorymod", "pipeline/navigation"))
					.build()
	);

	/**
	 * Set by the constructor, so it is null until a renderer exists and then holds the most
	 * recently constructed one.
	 */
	private static NavigationRenderer instance;

	public static NavigationRenderer getInstance() {
		return instance;
	}

	/**
	 * Native memory for vertex data, 4 MiB (4 * 1024 * 1024 bytes). The per-frame BufferBuilder
	 * and quad sorting both use it. Only close() frees it.
	 */
	private final ByteBufferBuilder allocator = new ByteBufferBuilder(4194304);
	/**
	 * Created lazily in renderAndDrawNavigation and reset to null after each drawBuffered call, so
	 * every frame starts with a fresh builder.
	 */
	private BufferBuilder buffer;
	/**
	 * GPU vertex storage. upload() replaces it with a larger one when a frame needs more bytes,
	 * and drawBuffered() rotates it after every draw.
	 */
	private MappableRingBuffer vertexBuffer;

	/**
	 * The cache key is compared by reference, not by contents. A path must arrive as a new list
	 * object for the spine to be rebuilt.
	 */
	private List<BlockPos> cachedSourcePath = null;
	private ClientLevel cachedLevel = null;
	private List<float[]> cachedFullSpine = null;

	/**
	 * The whole state is replaced by a single reference write, so the render step always reads one
	 * complete snapshot. EMPTY means there is nothing to draw.
	 */
	private volatile NavigationRenderState currentState = NavigationRenderState.EMPTY;

	public NavigationRenderer() {
		instance = this;
	}

	public void extractNavigation(LevelExtractionContext context) {
		Navigation nav = Navigation.INSTANCE;
		// An inactive route or a missing player or level publishes EMPTY, which clears any ribbon
		// and marker from earlier frames.
		if (!nav.isActive()) {
			currentState = NavigationRenderState.EMPTY;
			return;
		}

		Minecraft client = Minecraft.getInstance();
		LocalPlayer player = client.player;
		ClientLevel level = client.level;
		if (player == null || level == null) {
			currentState = NavigationRenderState.EMPTY;
			return;
		}

		List<BlockPos> rawPath = nav.getPath();
		BlockPos resolvedTarget = nav.getResolvedTarget();
		// The resolved target takes priority. The raw target is used only when none has been
		// resolved.
		BlockPos markerPos = resolvedTarget != null ? resolvedTarget : nav.getTarget();

		// The full spine comes from the cache when the path list and level are unchanged. Trimming
		// runs every frame because the player moves.
		List<float[]> fullSpine = getOrBuildSpine(rawPath, level);
		List<float[]> spine = trimSpineToPlayer(fullSpine, player.position());

		// beamTop is an absolute Y. For example, with level.getMaxY() = 320 and a marker at Y 64,
		// the gap of 256 exceeds 10, so beamTop = 64 + 256 = 320.
		float beamTop = markerPos != null ? markerPos.getY() + computeBeamHeight(level, markerPos) : 0.0F;

		// A single timestamp drives every animation in the frame, so the ribbon flow, bob, spin
		// and ping stay in step.
		long nowMillis = System.currentTimeMillis();
		currentState = new NavigationRenderState(spine, markerPos, beamTop, nowMillis);
	}

	public void renderAndDrawNavigation(LevelRenderContext context) {
		NavigationRenderState state = this.currentState;

		// A ribbon needs at least two points. A one-block path yields a one-point spine and shows
		// only the marker.
		boolean hasRibbon = state.spine().size() >= 2;
		boolean hasMarker = state.markerPos() != null;
		if (!hasRibbon && !hasMarker) return;

		PoseStack matrices = context.poseStack();
		Vec3 camera = context.levelState().cameraRenderState.pos;
		matrices.pushPose();
		// Vertices are given in world coordinates and transformed by this matrix as they are
		// added. Popping before drawBuffered is therefore fine, because the camera offset is
		// already baked in.
		matrices.translate(-camera.x, -camera.y, -camera.z);

		if (this.buffer == null) {
			this.buffer = new BufferBuilder(this.allocator, NAVIGATION_PIPELINE.getPrimitiveTopology(), NAVIGATION_PIPELINE.getVertexFormatBinding(0));
		}

		Matrix4f matrix = matrices.last().pose();

		if (hasRibbon) {
			drawRibbon(this.buffer, matrix, state.spine(), state.nowMillis());
		}
		if (hasMarker) {
			drawDestinationMarker(this.buffer, matrix, camera, state.markerPos(), state.beamTop(), state.nowMillis());
		}

		matrices.popPose();
		drawBuffered(Minecraft.getInstance(), NAVIGATION_PIPELINE);
	}

	private List<float[]> getOrBuildSpine(List<BlockPos> rawPath, ClientLevel level) {
		// A hit requires a non-null cached spine, so the first call always builds one, even when
		// both the path and the level are null.
		if (rawPath == this.cachedSourcePath && level == this.cachedLevel && this.cachedFullSpine != null) {
			return this.cachedFullSpine;
		}
		List<float[]> spine = buildFullSpine(rawPath, level);
		this.cachedSourcePath = rawPath;
		this.cachedLevel = level;
		this.cachedFullSpine = spine;
		return spine;
	}

	/**
	 * Finds the spine point nearest the player in 3D and drops everything before it. It copies the
	 * remaining points with their arc length rebased so the first kept point is at 0. The cached
	 * spine is never modified. Spines with fewer than two points are returned unchanged.
	 */
	private static List<float[]> trimSpineToPlayer(List<float[]> spine, Vec3 playerPos) {
		if (spine.size() < 2) return spine;

		int nearestIdx = 0;
		double nearestDistSqr = Double.MAX_VALUE;
		for (int i = 0; i < spine.size(); i++) {
			float[] p = spine.get(i);
			double dx = p[0] - playerPos.x;
			double dy = p[1] - playerPos.y;
			double dz = p[2] - playerPos.z;
			double d = dx * dx + dy * dy + dz * dz;
			if (d < nearestDistSqr) {
				nearestDistSqr = d;
				nearestIdx = i;
			}
		}

		// The start index is clamped so at least two points remain. For example, in a 10-point
		// spine a nearest index of 9 becomes 8, which keeps the last segment visible on arrival.
		if (nearestIdx > spine.size() - 2) {
			nearestIdx = Math.max(0, spine.size() - 2);
		}

		List<float[]> trimmed = new ArrayList<>(spine.size() - nearestIdx);
		float base = spine.get(nearestIdx)[3];
		for (int i = nearestIdx; i < spine.size(); i++) {
			float[] p = spine.get(i);
			trimmed.add(new float[]{p[0], p[1], p[2], p[3] - base});
		}
		return trimmed;
	}

	private static void drawRibbon(BufferBuilder buffer, Matrix4f matrix, List<float[]> spine, long nowMillis) {
		float totalLength = spine.get(spine.size() - 1)[3];
		// After rebasing, the last point's arc length is the visible length. A near-zero length
		// draws nothing.
		if (totalLength < 1.0E-4F) return;

		// Time wraps every 1000 s. At the wrap the flow phase shifts by 1000 * 6 / 4 = 1500 whole
		// wavelengths, so the animation stays continuous.
		double time = (nowMillis % 1_000_000L) / 1000.0;

		// The wide, faint glow is drawn first, with alpha scaled by 0.35. Then comes the narrow
		// core, which is whitened at the pulse peaks.
		renderRibbonPass(buffer, matrix, spine, totalLength, time, GLOW_WIDTH, 0.35f, false);
		renderRibbonPass(buffer, matrix, spine, totalLength, time, CORE_WIDTH, 1.0f, true);
	}

	/**
	 * Emits one quad per spine segment. Neighbouring quads share the left and right edge points
	 * computed per spine point, so the strip has no gaps. Alpha runs from 0.3 to 0.95 times
	 * alphaScale; for the glow that is 0.105 to 0.3325.
	 */
	private static void renderRibbonPass(BufferBuilder buffer, Matrix4f matrix, List<float[]> spine, float totalLength,
										 double time, float width, float alphaScale, boolean whiten) {
		int n = spine.size();
		Vec3[] left = new Vec3[n];
		Vec3[] right = new Vec3[n];
		computeStrokeSides(spine, width, left, right);

		for (int i = 0; i < n - 1; i++) {
			float[] a = spine.get(i);
			float[] b = spine.get(i + 1);

			float ta = a[3] / totalLength;
			float tb = b[3] / totalLength;

			float[] colorA = lerpColor(COLOR_NEAR, COLOR_FAR, ta);
			float[] colorB = lerpColor(COLOR_NEAR, COLOR_FAR, tb);

			float flowA = flowIntensity(a[3], time);
			float flowB = flowIntensity(b[3], time);

			if (whiten) {
				// At a full pulse (flow 1) the core color moves 60% of the way toward white.
				colorA = lerpColor(colorA, WHITE, flowA * 0.6f);
				colorB = lerpColor(colorB, WHITE, flowB * 0.6f);
			}

			float alphaA = alphaScale * (MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * flowA);
			float alphaB = alphaScale * (MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * flowB);

			Vec3 la = left[i];
			Vec3 ra = right[i];
			Vec3 lb = left[i + 1];
			Vec3 rb = right[i + 1];

			// The vertex order right-a, left-a, left-b, right-b walks the quad's perimeter.
			vertex(buffer, matrix, (float) ra.x, (float) ra.y, (float) ra.z, colorA[0], colorA[1], colorA[2], alphaA);
			vertex(buffer, matrix, (float) la.x, (float) la.y, (float) la.z, colorA[0], colorA[1], colorA[2], alphaA);
			vertex(buffer, matrix, (float) lb.x, (float) lb.y, (float) lb.z, colorB[0], colorB[1], colorB[2], alphaB);
			vertex(buffer, matrix, (float) rb.x, (float) rb.y, (float) rb.z, colorB[0], colorB[1], colorB[2], alphaB);
		}
	}

	/**
	 * Offsets each spine point sideways in the horizontal plane. The offset is perpendicular to
	 * the bisector of the incoming and outgoing directions, or to the single available direction
	 * at the two ends. Each side point keeps its spine point's Y, so the strip lies flat across
	 * its width while following the height.
	 */
	private static void computeStrokeSides(List<float[]> spine, float width, Vec3[] left, Vec3[] right) {
		int n = spine.size();

		Vec3[] points = new Vec3[n];
		for (int i = 0; i < n; i++) {
			float[] p = spine.get(i);
			points[i] = new Vec3(p[0], p[1], p[2]);
		}

		for (int i = 0; i < n; i++) {
			Vec3 dirIn = i > 0 ? horizontalDir(points[i - 1], points[i]) : null;
			Vec3 dirOut = i < n - 1 ? horizontalDir(points[i], points[i + 1]) : null;

			Vec3 bisector;
			if (dirIn == null) {
				bisector = dirOut;
			} else if (dirOut == null) {
				bisector = dirIn;
			} else {
				Vec3 sum = dirIn.add(dirOut);
				// For a U-turn the two directions cancel, and the outgoing direction is used
				// instead.
				bisector = sum.length() < MIN_BISECTOR_LENGTH ? dirOut : sum.normalize();
			}

			// (z, 0, -x) rotates the horizontal bisector by 90 degrees about the vertical axis.
			Vec3 perp = new Vec3(bisector.z, 0.0, -bisector.x);
			if (perp.lengthSqr() > 1.0E-8) {
				perp = perp.normalize();
			}

			left[i] = points[i].add(perp.scale(width));
			right[i] = points[i].subtract(perp.scale(width));
		}
	}

	private static Vec3 horizontalDir(Vec3 from, Vec3 to) {
		Vec3 delta = to.subtract(from);
		Vec3 flat = new Vec3(delta.x, 0.0, delta.z);
		// A purely vertical step has no horizontal direction. In that case +X is returned so the
		// bisector is never zero.
		return flat.lengthSqr() < 1.0E-10 ? new Vec3(1.0, 0.0, 0.0) : flat.normalize();
	}

	/**
	 * Intensity is highest where the phase is a quarter past a whole number. The phase stays
	 * constant where distance = 6 * time + c, so pulses move away from the player at 6 blocks per
	 * second. For example, distance 0 at time 0 gives wave 0.5 and intensity 0.125.
	 */
	private static float flowIntensity(double distanceAlong, double timeSeconds) {
		double phase = (distanceAlong - timeSeconds * FLOW_SPEED) / FLOW_WAVELENGTH;
		double wave = 0.5 + 0.5 * Math.sin(phase * Math.PI * 2.0);
		return (float) Math.pow(wave, FLOW_SHARPNESS);
	}

	/**
	 * t is clamped to [0, 1], and the result is always a new array, so the shared color constants
	 * are never changed.
	 */
	private static float[] lerpColor(float[] a, float[] b, float t) {
		t = Math.max(0.0f, Math.min(1.0f, t));
		return new float[]{
				a[0] + (b[0] - a[0]) * t,
				a[1] + (b[1] - a[1]) * t,
				a[2] + (b[2] - a[2]) * t
		};
	}

	/**
	 * The pipeline runs in this order: center the path blocks, round the corners, resample every
	 * 0.2 blocks, accumulate arc length, look up a floor height per sample, widen and smooth those
	 * heights over arc length, then clamp back to the floor. The output points are {x, y, z,
	 * arcLength}.
	 */
	private static List<float[]> buildFullSpine(List<BlockPos> path, ClientLevel level) {
		if (path == null || path.isEmpty()) return List.of();

		int n = path.size();
		List<Vec3> waypoints = new ArrayList<>(n);
		for (BlockPos p : path) waypoints.add(center(p));

		if (n == 1) {
			Vec3 c = waypoints.get(0);
			return List.of(new float[]{(float) c.x, (float) c.y, (float) c.z, 0.0f});
		}

		// Each x/z column on the path maps to its floor height. If the path revisits a column at a
		// different Y, the last visit wins.
		Map<Long, Double> cellHeight = new HashMap<>();
		for (BlockPos p : path) {
			cellHeight.put(cellKey(p.getX(), p.getZ()), (double) (p.getY() + Y_OFFSET));
		}

		List<Vec3> polyline = buildRoundedPolyline(waypoints, level);
		List<Vec3> resampled = resampleUniform(polyline, SAMPLE_STEP);

		int rn = resampled.size();
		double[] arc = new double[rn];
		for (int i = 1; i < rn; i++) {
			arc[i] = arc[i - 1] + resampled.get(i - 1).distanceTo(resampled.get(i));
		}

		// Samples in a column the path never occupies, such as ones on a fillet that cuts a
		// corner, use the height of the horizontally nearest waypoint.
		double[] required = new double[rn];
		for (int i = 0; i < rn; i++) {
			Vec3 p = resampled.get(i);
			int bx = (int) Math.floor(p.x);
			int bz = (int) Math.floor(p.z);
			Double h = cellHeight.get(cellKey(bx, bz));
			required[i] = h != null ? h : nearestWaypointHeight(waypoints, p);
		}

		// The max filter over ±1.4 blocks raises the line before a step up and holds it past a
		// step down. The cosine smoothing then turns those plateaus into ramps.
		double[] eased = dilateByArcLength(required, arc, RAMP_RADIUS_BLOCKS);
		for (int pass = 0; pass < SMOOTH_PASSES; pass++) {
			eased = smoothByArcLength(eased, arc, RAMP_RADIUS_BLOCKS);
		}

		for (int i = 0; i < rn; i++) {
			// Smoothing can pull points below their own column's floor next to a step. Taking the
			// max restores at least the required height everywhere.
			eased[i] = Math.max(eased[i], required[i]);
		}

		List<float[]> spine = new ArrayList<>(rn);
		for (int i = 0; i < rn; i++) {
			Vec3 p = resampled.get(i);
			// Only Y is replaced. X and Z keep the resampled fillet positions, and arc length is
			// measured before easing.
			spine.add(new float[]{(float) p.x, (float) eased[i], (float) p.z, (float) arc[i]});
		}
		return spine;
	}

	/**
	 * X fills the high 32 bits and Z the low 32 bits as unsigned, so every int pair gets its own
	 * key. For example, x=1, z=-1 gives 0x00000001FFFFFFFF.
	 */
	private static long cellKey(int x, int z) {
		return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
	}

	/**
	 * Uses horizontal distance only, and the first waypoint wins a tie. With no waypoints, p's own
	 * Y is returned.
	 */
	private static double nearestWaypointHeight(List<Vec3> waypoints, Vec3 p) {
		double bestDistSqr = Double.MAX_VALUE;
		double bestY = p.y;
		for (Vec3 w : waypoints) {
			double dx = w.x - p.x;
			double dz = w.z - p.z;
			double d = dx * dx + dz * dz;
			if (d < bestDistSqr) {
				bestDistSqr = d;
				bestY = w.y;
			}
		}
		return bestY;
	}

	/**
	 * For each index, takes the maximum over all samples within radius of it in arc length. Arc
	 * length never decreases, so both window ends only move forward. hi always reaches at least i,
	 * because a sample's distance to itself is zero.
	 */
	private static double[] dilateByArcLength(double[] values, double[] arcLength, double radius) {
		int n = values.length;
		double[] out = new double[n];
		int lo = 0;
		int hi = 0;
		for (int i = 0; i < n; i++) {
			while (lo < i && arcLength[i] - arcLength[lo] > radius) lo++;
			while (hi < n - 1 && arcLength[hi + 1] - arcLength[i] <= radius) hi++;
			double max = values[lo];
			for (int j = lo + 1; j <= hi; j++) {
				if (values[j] > max) max = values[j];
			}
			out[i] = max;
		}
		return out;
	}

	/**
	 * Uses the same arc-length window as dilateByArcLength, with a raised-cosine weight. The
	 * weight is 1 at distance 0, 0.5 at 0.7 blocks and 0 at 1.4 blocks. The result goes into a new
	 * array, so each pass reads only the previous pass's values.
	 */
	private static double[] smoothByArcLength(double[] values, double[] arcLength, double radius) {
		int n = values.length;
		double[] out = new double[n];
		int lo = 0;
		int hi = 0;
		for (int i = 0; i < n; i++) {
			while (lo < i && arcLength[i] - arcLength[lo] > radius) lo++;
			while (hi < n - 1 && arcLength[hi + 1] - arcLength[i] <= radius) hi++;
			double weightedSum = 0.0;
			double weightTotal = 0.0;
			for (int j = lo; j <= hi; j++) {
				double d = Math.abs(arcLength[j] - arcLength[i]);
				double w = 0.5 * (1.0 + Math.cos(Math.PI * Math.min(d / radius, 1.0)));
				weightedSum += values[j] * w;
				weightTotal += w;
			}
			out[i] = weightTotal > 1.0E-9 ? weightedSum / weightTotal : values[i];
		}
		return out;
	}

	private static List<Vec3> resampleUniform(List<Vec3> polyline, double step) {
		int n = polyline.size();
		List<Vec3> result = new ArrayList<>();
		if (n == 0) return result;
		if (n == 1) {
			result.add(polyline.get(0));
			return result;
		}

		double[] cumulative = new double[n];
		for (int i = 1; i < n; i++) {
			cumulative[i] = cumulative[i - 1] + polyline.get(i - 1).distanceTo(polyline.get(i));
		}

		double total = cumulative[n - 1];
		if (total < 1.0E-9) {
			result.add(polyline.get(0));
			return result;
		}

		// Points are placed every step blocks from 0, and the last one is clamped to the total so
		// the endpoint is included. For example, a total of 1.05 gives ceil(5.25) = 6 segments and
		// 7 points, the last only 0.05 after the one before.
		int segments = Math.max(1, (int) Math.ceil(total / step));
		for (int s = 0; s <= segments; s++) {
			double target = Math.min(total, s * step);
			result.add(pointAtArcLength(polyline, cumulative, target));
		}
		return result;
	}

	/**
	 * Finds the segment containing the target by binary search on the cumulative lengths and
	 * interpolates within it. An exact match returns that vertex as is.
	 */
	private static Vec3 pointAtArcLength(List<Vec3> polyline, double[] cumulative, double target) {
		int n = polyline.size();
		int idx = Arrays.binarySearch(cumulative, target);
		if (idx >= 0) return polyline.get(idx);
		int insertion = -idx - 1;
		if (insertion <= 0) return polyline.get(0);
		if (insertion >= n) return polyline.get(n - 1);
		double segStart = cumulative[insertion - 1];
		double segEnd = cumulative[insertion];
		double segLen = segEnd - segStart;
		double t = segLen < 1.0E-9 ? 0.0 : (target - segStart) / segLen;
		return lerp(polyline.get(insertion - 1), polyline.get(insertion), t);
	}

	private static Vec3 lerp(Vec3 a, Vec3 b, double t) {
		return a.add(b.subtract(a).scale(t));
	}

	/**
	 * Each interior waypoint is replaced by a quadratic Bezier fillet. The fillet runs from a
	 * point radius back toward the previous waypoint to a point radius toward the next, with the
	 * corner as control point. That adds 9 points per rounded corner. Directions are 3D, so a step
	 * up or down also counts as a bend.
	 */
	private static List<Vec3> buildRoundedPolyline(List<Vec3> waypoints, ClientLevel level) {
		List<Vec3> result = new ArrayList<>();
		int n = waypoints.size();
		if (n < 2) {
			result.addAll(waypoints);
			return result;
		}

		result.add(waypoints.get(0));
		for (int i = 1; i < n - 1; i++) {
			Vec3 prev = waypoints.get(i - 1);
			Vec3 curr = waypoints.get(i);
			Vec3 next = waypoints.get(i + 1);

			Vec3 toPrev = prev.subtract(curr);
			Vec3 toNext = next.subtract(curr);
			double lenPrev = toPrev.length();
			double lenNext = toNext.length();
			// A repeated waypoint has no direction to round along and is kept as a sharp point.
			if (lenPrev < 1.0E-5 || lenNext < 1.0E-5) {
				result.add(curr);
				continue;
			}

			double dot = toPrev.normalize().dot(toNext.normalize());
			if (dot < STRAIGHT_DOT_THRESHOLD) {
				result.add(curr);
				continue;
			}

			// The radius is capped at half the shorter leg so fillets at adjacent corners never
			// overlap. With waypoints 1 block apart, min(0.35, 0.5) = 0.35.
			double desiredRadius = Math.min(CORNER_RADIUS, Math.min(lenPrev, lenNext) * 0.50);
			double radius = findSafeCornerRadius(level, prev, curr, next, desiredRadius);
			if (radius <= 0.0001) {
				result.add(curr);
				continue;
			}

			Vec3 a = curr.add(toPrev.scale(radius / lenPrev));
			Vec3 b = curr.add(toNext.scale(radius / lenNext));
			result.add(a);
			for (int s = 1; s < CORNER_SEGMENTS; s++) {
				double t = (double) s / CORNER_SEGMENTS;
				result.add(quadraticBezier(a, curr, b, t));
			}
			result.add(b);
		}
		result.add(waypoints.get(n - 1));
		return result;
	}

	/**
	 * Tries radii from largest to smallest and returns the first whose fillet passes the clearance
	 * check. With a desired 0.35 these are 0.35, 0.2275, 0.14 and 0.07, then 0, meaning no
	 * rounding. A null level also gives 0.
	 */
	private static double findSafeCornerRadius(ClientLevel level, Vec3 prev, Vec3 curr, Vec3 next, double desiredRadius) {
		if (level == null) return 0.0;
		Vec3 toPrev = prev.subtract(curr).normalize();
		Vec3 toNext = next.subtract(curr).normalize();
		for (double fraction : RADIUS_SHRINK_STEPS) {
			double radius = desiredRadius * fraction;
			if (radius <= 0.0001) return 0.0;
			Vec3 a = curr.add(toPrev.scale(radius));
			Vec3 b = curr.add(toNext.scale(radius));
			if (isFilletClear(level, a, curr, b)) return radius;
		}
		return 0.0;
	}

	private static boolean isFilletClear(ClientLevel level, Vec3 a, Vec3 control, Vec3 b) {
		// Checks 7 evenly spaced points along the curve, including both ends.
		for (int s = 0; s <= CLEARANCE_SAMPLES; s++) {
			double t = (double) s / CLEARANCE_SAMPLES;
			Vec3 p = quadraticBezier(a, control, b, t);
			if (!hasClearance(level, p.x, p.y, p.z)) return false;
		}
		return true;
	}

	/**
	 * Only blocks at the sample's own block Y are tested. For each solid block among the 3x3
	 * columns around the sample, the horizontal distance to the nearest point of that block's
	 * square is compared with CLEARANCE. For example, a sample at x = 5.5 next to a wall at bx = 6
	 * is 0.5 away and passes; one at 5.8 is 0.2 away and fails. A sample inside a solid block has
	 * distance 0.
	 */
	private static boolean hasClearance(ClientLevel level, double x, double y, double z) {
		int blockY = (int) Math.floor(y);
		int baseX = (int) Math.floor(x);
		int baseZ = (int) Math.floor(z);
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				int bx = baseX + dx;
				int bz = baseZ + dz;
				if (!isSolid(level, new BlockPos(bx, blockY, bz))) continue;
				double closestX = Mth.clamp(x, bx, bx + 1.0);
				double closestZ = Mth.clamp(z, bz, bz + 1.0);
				double ddx = x - closestX;
				double ddz = z - closestZ;
				double dist = Math.sqrt(ddx * ddx + ddz * ddz);
				if (dist < CLEARANCE) return false;
			}
		}
		return true;
	}

	private static boolean isSolid(ClientLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		// Solidity here means the block state blocks movement. Blocks that do not block movement
		// never limit the corner radius.
		return state.blocksMotion();
	}

	/**
	 * t = 0 gives a and t = 1 gives b. At t = 0.5 the point is 0.25a + 0.5control + 0.25b, so the
	 * curve bends toward the corner without touching it.
	 */
	private static Vec3 quadraticBezier(Vec3 a, Vec3 control, Vec3 b, double t) {
		double u = 1.0 - t;
		double x = u * u * a.x + 2.0 * u * t * control.x + t * t * b.x;
		double y = u * u * a.y + 2.0 * u * t * control.y + t * t * b.y;
		double z = u * u * a.z + 2.0 * u * t * control.z + t * t * b.z;
		return new Vec3(x, y, z);
	}

	private static Vec3 center(BlockPos pos) {
		return new Vec3(pos.getX() + 0.5, pos.getY() + Y_OFFSET, pos.getZ() + 0.5);
	}

	private static void vertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, float z, float r, float g, float b, float a) {
		buffer.addVertex(matrix, x, y, z).setColor(r, g, b, a);
	}

	/**
	 * All four vertices share one color but each has its own alpha, which lets the beam fade along
	 * its height.
	 */
	private static void quad(BufferBuilder buffer, Matrix4f matrix, float[] color,
							 float x1, float y1, float z1, float a1,
							 float x2, float y2, float z2, float a2,
							 float x3, float y3, float z3, float a3,
							 float x4, float y4, float z4, float a4) {
		vertex(buffer, matrix, x1, y1, z1, color[0], color[1], color[2], a1);
		vertex(buffer, matrix, x2, y2, z2, color[0], color[1], color[2], a2);
		vertex(buffer, matrix, x3, y3, z3, color[0], color[1], color[2], a3);
		vertex(buffer, matrix, x4, y4, z4, color[0], color[1], color[2], a4);
	}

	/**
	 * A strip lying flat at height y. (-dz, dx) / len is the horizontal perpendicular scaled to
	 * halfWidth. Zero-length segments emit nothing.
	 */
	private static void drawFlatThickLine(BufferBuilder buffer, Matrix4f matrix,
										  double x1, double y, double z1,
										  double x2, double z2,
										  float halfWidth, float[] color, float alpha) {
		double dx = x2 - x1;
		double dz = z2 - z1;
		double len = Math.sqrt(dx * dx + dz * dz);
		if (len < 1.0E-6) return;
		double px = -dz / len * halfWidth;
		double pz = dx / len * halfWidth;
		quad(buffer, matrix, color,
				(float) (x1 + px), (float) y, (float) (z1 + pz), alpha,
				(float) (x1 - px), (float) y, (float) (z1 - pz), alpha,
				(float) (x2 - px), (float) y, (float) (z2 - pz), alpha,
				(float) (x2 + px), (float) y, (float) (z2 + pz), alpha);
	}

	/**
	 * The strip is widened along dir × toCamera, so it turns about its own axis to face the
	 * viewer. When looking straight along the line, the up axis is used instead, and the X axis
	 * when the line is also vertical.
	 */
	private static void drawBillboardThickLine(BufferBuilder buffer, Matrix4f matrix, Vec3 cameraPos,
											   double x1, double y1, double z1,
											   double x2, double y2, double z2,
											   float halfWidth, float[] color, float alpha) {
		Vec3 dir = new Vec3(x2 - x1, y2 - y1, z2 - z1);
		if (dir.lengthSqr() < 1.0E-10) return;
		dir = dir.normalize();

		double mx = (x1 + x2) * 0.5;
		double my = (y1 + y2) * 0.5;
		double mz = (z1 + z2) * 0.5;
		Vec3 toCamera = new Vec3(cameraPos.x - mx, cameraPos.y - my, cameraPos.z - mz);
		Vec3 perp = dir.cross(toCamera);
		if (perp.lengthSqr() < 1.0E-10) {
			perp = dir.cross(new Vec3(0.0, 1.0, 0.0));
			if (perp.lengthSqr() < 1.0E-10) perp = new Vec3(1.0, 0.0, 0.0);
		}
		perp = perp.normalize().scale(halfWidth);

		quad(buffer, matrix, color,
				(float) (x1 + perp.x), (float) (y1 + perp.y), (float) (z1 + perp.z), alpha,
				(float) (x1 - perp.x), (float) (y1 - perp.y), (float) (z1 - perp.z), alpha,
				(float) (x2 - perp.x), (float) (y2 - perp.y), (float) (z2 - perp.z), alpha,
				(float) (x2 + perp.x), (float) (y2 + perp.y), (float) (z2 + perp.z), alpha);
	}

	private static void drawDestinationMarker(BufferBuilder buffer, Matrix4f matrix, Vec3 cameraPos,
											  BlockPos destination, float beamTop, long now) {
		// With now % 1600 the phase runs from 0 to 1, so the sine bob repeats every 1600 ms.
		float bobPhase = (now % (long) MARKER_BOB_PERIOD_MS) / MARKER_BOB_PERIOD_MS;
		float bobOffset = (float) Math.sin(bobPhase * Math.PI * 2.0) * MARKER_BOB_AMPLITUDE;
		float markerY = destination.getY() + MARKER_BASE_HEIGHT + bobOffset;

		// The angle is 70 degrees per second within the current hour. At the hourly wrap, 3600 *
		// 70 = 252000 degrees is exactly 700 turns, so the spin shows no jump.
		float rotationDeg = (now % 3_600_000L) / 1000.0F * MARKER_ROTATION_DEG_PER_SEC;

		float x = destination.getX() + 0.5f;
		float z = destination.getZ() + 0.5f;
		float groundY = destination.getY();

		// The beam runs from the bottom of the destination block to beamTop. The wide glow is
		// drawn first, then the narrow core.
		drawBeam(buffer, matrix, x, z, groundY, beamTop, BEAM_GLOW_HALF_WIDTH, MARKER_COLOR, BEAM_GLOW_ALPHA);
		drawBeam(buffer, matrix, x, z, groundY, beamTop, BEAM_CORE_HALF_WIDTH, MARKER_CORE_COLOR, BEAM_CORE_ALPHA);

		drawGroundPing(buffer, matrix, x, groundY, z, now, MARKER_COLOR);

		drawSpinningGem(buffer, matrix, cameraPos, x, markerY, z, rotationDeg, MARKER_COLOR, MARKER_CORE_COLOR);
	}

	/**
	 * Returns the gap from the destination up to level.getMaxY() when it exceeds the fade length.
	 * Otherwise, or with no level, it returns 100 blocks.
	 */
	private static float computeBeamHeight(ClientLevel level, BlockPos destination) {
		if (level != null) {
			float height = level.getMaxY() - destination.getY();
			if (height > BEAM_FADE_LENGTH) return height;
		}
		return BEAM_FALLBACK_HEIGHT;
	}

	private static void drawBeam(BufferBuilder buffer, Matrix4f matrix,
								 float x, float z, float bottomY, float topY, float halfWidth,
								 float[] color, float baseAlpha) {
		// Draws a solid part and then a faded top part. For example, from 64 to 320 the beam is
		// solid from 64 to 310 and fades from 310 to 320. A beam 10 blocks tall or less fades over
		// its whole height.
		float fadeStart = Math.max(bottomY, topY - BEAM_FADE_LENGTH);
		if (fadeStart > bottomY) {
			drawBeamSegment(buffer, matrix, x, z, bottomY, fadeStart, halfWidth, color, baseAlpha, baseAlpha);
		}
		drawBeamSegment(buffer, matrix, x, z, fadeStart, topY, halfWidth, color, baseAlpha, 0.0f);
	}

	private static void drawBeamSegment(BufferBuilder buffer, Matrix4f matrix,
										float x, float z, float bottomY, float topY, float halfWidth,
										float[] color, float bottomAlpha, float topAlpha) {
		// Two vertical quads, one in the X/Y plane and one in the Z/Y plane, cross at the block
		// center so the beam is seen from any horizontal angle.
		quad(buffer, matrix, color,
				x - halfWidth, bottomY, z, bottomAlpha,
				x + halfWidth, bottomY, z, bottomAlpha,
				x + halfWidth, topY, z, topAlpha,
				x - halfWidth, topY, z, topAlpha);

		quad(buffer, matrix, color,
				x, bottomY, z - halfWidth, bottomAlpha,
				x, bottomY, z + halfWidth, bottomAlpha,
				x, topY, z + halfWidth, topAlpha,
				x, topY, z - halfWidth, topAlpha);
	}

	private static void drawGroundPing(BufferBuilder buffer, Matrix4f matrix,
									   float x, float y, float z, long now, float[] color) {
		// Radius and alpha follow the same phase. At 900 ms the ring has radius 0.9 and alpha
		// 0.425. Nothing is drawn from about 1779 ms on, when alpha drops to 0.01 or less.
		float phase = (now % (long) PING_PERIOD_MS) / PING_PERIOD_MS;
		float radius = phase * PING_MAX_RADIUS;
		float alpha = (1.0f - phase) * 0.85f;
		if (alpha <= 0.01f) return;
		float ringY = y + 0.05f;
		// The chords start at angle 0 and the 32nd ends back at the same point, closing the ring.
		// At phase 0 the radius is 0, and every chord is skipped as zero-length.
		float prevX = x + radius, prevZ = z;
		for (int i = 1; i <= PING_SEGMENTS; i++) {
			float angle = (float) (Math.PI * 2.0 * i / PING_SEGMENTS);
			float px = x + (float) Math.cos(angle) * radius;
			float pz = z + (float) Math.sin(angle) * radius;
			drawFlatThickLine(buffer, matrix, prevX, ringY, prevZ, px, pz, PING_LINE_HALF_WIDTH, color, alpha);
			prevX = px;
			prevZ = pz;
		}
	}

	private static void drawSpinningGem(BufferBuilder buffer, Matrix4f matrix, Vec3 cameraPos,
										float x, float y, float z, float rotationDeg,
										float[] color, float[] coreColor) {
		// The outer gem has radius 0.5 and the inner one 0.35. They share a center and angle.
		drawGemShape(buffer, matrix, cameraPos, x, y, z, rotationDeg, MARKER_RADIUS, color, 1.0f);
		drawGemShape(buffer, matrix, cameraPos, x, y, z, rotationDeg, MARKER_RADIUS * 0.7f, coreColor, 1.0f);
	}

	/**
	 * An octahedron wireframe: four equator points rotated by rotationDeg, plus apexes r above and
	 * below the center. That gives 12 edges, each drawn as a camera-facing line.
	 */
	private static void drawGemShape(BufferBuilder buffer, Matrix4f matrix, Vec3 cameraPos,
									 float x, float y, float z, float rotationDeg,
									 float r, float[] color, float alpha) {
		float rad = (float) Math.toRadians(rotationDeg);
		float[][] ring = new float[4][2];
		for (int i = 0; i < 4; i++) {
			float angle = rad + (float) (i * Math.PI / 2.0);
			ring[i][0] = x + (float) Math.cos(angle) * r;
			ring[i][1] = z + (float) Math.sin(angle) * r;
		}
		float topY = y + r;
		float bottomY = y - r;
		for (int i = 0; i < 4; i++) {
			float[] a = ring[i];
			float[] b = ring[(i + 1) % 4];
			drawBillboardThickLine(buffer, matrix, cameraPos, a[0], y, a[1], b[0], y, b[1], GEM_LINE_HALF_WIDTH, color, alpha);
			drawBillboardThickLine(buffer, matrix, cameraPos, x, topY, z, a[0], y, a[1], GEM_LINE_HALF_WIDTH, color, alpha);
			drawBillboardThickLine(buffer, matrix, cameraPos, x, bottomY, z, a[0], y, a[1], GEM_LINE_HALF_WIDTH, color, alpha);
		}
	}

	private void drawBuffered(Minecraft client, RenderPipeline pipeline) {
		if (this.buffer == null) return;

		// The builder's vertices become one mesh. The mesh is uploaded, drawn and closed inside
		// draw().
		MeshData builtBuffer = this.buffer.buildOrThrow();
		MeshData.DrawState drawParameters = builtBuffer.drawState();
		VertexFormat format = drawParameters.format();

		GpuBufferSlice vertices = upload(drawParameters, format, builtBuffer);
		draw(client, pipeline, builtBuffer, drawParameters, vertices, format, this.allocator);

		if (this.vertexBuffer != null) {
			// Rotating moves the ring to its next buffer, so the next frame's upload does not map
			// the buffer this draw has just used.
			this.vertexBuffer.rotate();
		}

		this.buffer = null;
	}

	private GpuBufferSlice upload(MeshData.DrawState drawParameters, VertexFormat format, MeshData builtBuffer) {
		// The required bytes are vertex count times vertex size. A ring buffer that is too small
		// is closed before its larger replacement is created.
		int vertexBufferSize = drawParameters.vertexCount() * format.getVertexSize();
		if (this.vertexBuffer == null || this.vertexBuffer.size() < vertexBufferSize) {
			if (this.vertexBuffer != null) {
				this.vertexBuffer.close();
			}
			this.vertexBuffer = new MappableRingBuffer(
					() -> "nearvanillashopdirectorymod navigation pipeline",
					34,
					vertexBufferSize
			);
		}

		GpuBuffer gpuBuffer = this.vertexBuffer.currentBuffer();
		int length = builtBuffer.vertexBuffer().remaining();
		// The current ring buffer is mapped for exactly the mesh's byte length, and the vertex
		// bytes are copied in. The mapping closes at the end of the try block.
		try (GpuBufferSlice.MappedView mappedView = gpuBuffer.map(0L, length, false, true)) {
			MemoryUtil.memCopy(builtBuffer.vertexBuffer(), mappedView.data());
		}

		return gpuBuffer.slice(0L, length);
	}

	private static void draw(Minecraft client, RenderPipeline pipeline,
							 MeshData builtBuffer, MeshData.DrawState drawParameters,
							 GpuBufferSlice vertices, VertexFormat format, ByteBufferBuilder allocator) {
		boolean ownsIndices = false;
		PrimitiveTopology topology = pipeline.getPrimitiveTopology();
		GpuBuffer indices;
		IndexType indexType;

		// For a quads topology the mesh is sorted with the current projection's vertex sorting and
		// gets its own index buffer, which this method must close. Other topologies use the shared
		// sequential index buffer sized to the index count.
		if (topology == PrimitiveTopology.QUADS) {
			builtBuffer.sortQuads(allocator, RenderSystem.getProjectionType().vertexSorting());
			indices = RenderSystem.getDevice().createBuffer(
					() -> "nearvanillashopdirectorymod navigation immediate indices",
					64,
					builtBuffer.indexBuffer()
			);
			ownsIndices = true;
			indexType = builtBuffer.drawState().indexType();
		} else {
			RenderSystem.AutoStorageIndexBuffer shapeIndexBuffer = RenderSystem.getSequentialBuffer(topology);
			indices = shapeIndexBuffer.getBuffer(drawParameters.indexCount());
			indexType = shapeIndexBuffer.type();
		}

		// Writes the per-draw transform from a copy of the current model-view matrix, together
		// with an all-ones color vector, a zero vector and an identity matrix.
		GpuBufferSlice dynamicTransforms = RenderSystem.getDynamicUniforms().writeTransform(
				RenderSystem.getModelViewMatrixCopy(),
				new Vector4f(1.0f, 1.0f, 1.0f, 1.0f),
				new Vector3f(),
				new Matrix4f()
		);

		// The pass targets the main render target's color and depth views. Both clear values are
		// empty, so the pass draws over the existing frame.
		try (RenderPass renderPass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
				() -> "nearvanillashopdirectorymod navigation render pass",
				client.gameRenderer.mainRenderTarget().getColorTextureView(),
				Optional.empty(),
				client.gameRenderer.mainRenderTarget().getDepthTextureView(),
				OptionalDouble.empty()
		)) {
			renderPass.setPipeline(pipeline);
			RenderSystem.bindDefaultUniforms(renderPass);
			renderPass.setUniform("DynamicTransforms", dynamicTransforms);
			renderPass.setVertexBuffer(0, vertices);
			renderPass.setIndexBuffer(indices, indexType);
			renderPass.drawIndexed(drawParameters.indexCount(), 1, 0, 0, 0);
		} finally {
			if (ownsIndices) indices.close();
			builtBuffer.close();
		}
	}

	/**
	 * Frees the native allocator and the ring buffer. The pipeline and the cached spine are left
	 * untouched.
	 */
	public void close() {
		this.allocator.close();
		if (this.vertexBuffer != null) {
			this.vertexBuffer.close();
			this.vertexBuffer = null;
		}
	}

	/**
	 * An immutable per-frame snapshot. spine holds {x, y, z, arcLength} points rebased to start at
	 * the player, markerPos may be null, and beamTop is an absolute Y.
	 */
	private record NavigationRenderState(List<float[]> spine, BlockPos markerPos, float beamTop, long nowMillis) {
		static final NavigationRenderState EMPTY = new NavigationRenderState(List.of(), null, 0.0F, 0L);
	}
}
