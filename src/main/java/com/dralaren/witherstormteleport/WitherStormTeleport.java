/*
 * A Forge mod that moves wither storm entities toward a chosen target, either into the target's
 * dimension or, when the target is far away in the same dimension, next to it. Each server tick
 * walks every storm, resolves a target and a Rule (a pair rule or the default, adjusted by a
 * destination override, or a rule built from the distance settings). It then runs through a delay
 * wait, an optional tremble countdown with sounds and screen shakes, the move itself, and a
 * cooldown. Per-storm progress lives in static maps keyed by the storm's UUID, and player arrival
 * points are keyed by player UUID; a prune pass every 600 ticks drops entries whose entity is
 * gone. Settings come from a JSON file in the config directory that is reloaded when its stamp
 * changes, and public static accessors change the live settings, which reach disk only through
 * saveConfig.
 */
package com.dralaren.witherstormteleport;

import com.dralaren.witherstormteleport.client.ClientSetup;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.entity.WitherStormEntity;
import nonamecrackers2.witherstormmod.common.entity.WitherStormSegmentEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.witherstorm.ultimatetarget.UltimateTargetManager;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSoundEvents;

@Mod("witherstormteleport")
public class WitherStormTeleport {
    public static final String MOD_ID = "witherstormteleport";

    /**
     * Phase threshold for new rules and the distance rule; a storm qualifies once its phase plus
     * progress reaches it. getRulePhase also returns it when no rule exists.
     */
    private static final float DEFAULT_PHASE = 4.0F;
    /**
     * Range in blocks for same-dimension teleports. tickStorm squares it, so 10000 is compared
     * against squared distances as 100000000.
     */
    private static final int DEFAULT_DISTANCE_RANGE = 10000;
    /**
     * Added to the anchor's y for a tremble teleport. The instant behaviors add nothing; they use
     * ASCENT_HEIGHT or DESCENT_HEIGHT as the absolute y instead.
     */
    private static final double TELEPORT_HEIGHT = 50.0;
    private static final double ASCENT_HEIGHT = 10.0;
    private static final double DESCENT_HEIGHT = 280.0;
    /**
     * Length in ticks of the effect given to the target after each move; 60 ticks is 3 seconds at
     * 20 ticks per second.
     */
    private static final int DARKNESS_DURATION = 60;
    /**
     * Each sound goes out as this many identical packets to one player.
     */
    private static final int SOUND_LAYERS = 3;
    private static final float GLOBAL_VOLUME = 10000.0F;
    /**
     * Ticks between prune passes, 30 seconds at 20 ticks per second.
     */
    private static final int PRUNE_INTERVAL = 600;
    /**
     * Ticks between checks of the config file's stamp, so the file is looked at about every 2
     * seconds.
     */
    private static final int CONFIG_POLL_INTERVAL = 40;

    /**
     * Step n of a tremble sequence is reached only when elapsed server ticks reach
     * TREMBLE_TICKS[n] and elapsed wall-clock time reaches TREMBLE_MILLIS[n]. The tick values
     * match the millisecond values at 20 ticks per second, for example 200 ticks and 10000 ms, so
     * the slower clock sets the pace. Index 0 is the start of the sequence.
     */
    private static final int[] TREMBLE_TICKS = { 0, 200, 340, 390, 450 };
    private static final long[] TREMBLE_MILLIS = { 0, 10_000, 17_000, 19_500, 22_500 };
    /**
     * True at steps 1 and 3, which add a screen shake to the tremble sound.
     */
    private static final boolean[] TREMBLE_SHAKE = { false, true, false, true, false };
    /**
     * Last index of the tremble arrays; reaching this step triggers the move, so it must stay
     * equal to their length minus one.
     */
    private static final int TREMBLE_STEPS = 4;

    private static final String BEHAVIOR_TREMBLE = "tremble";
    private static final String BEHAVIOR_ASCENT = "ascent";
    private static final String BEHAVIOR_DESCENT = "descent";
    private static final String POSITION_PLAYER = "player";
    private static final String POSITION_PORTAL = "portal";
    private static final String POSITION_STORM = "storm";
    /**
     * The array order is the order the config accessors cycle through, and unknown values fall
     * back to the first entry.
     */
    private static final String[] BEHAVIORS = { BEHAVIOR_TREMBLE, BEHAVIOR_ASCENT, BEHAVIOR_DESCENT };
    private static final String[] POSITIONS = { POSITION_PLAYER, POSITION_PORTAL, POSITION_STORM };

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Keyed by ruleKey(from, to). The sorted map keeps getBehaviorRules and the saved rules array
     * in key order.
     */
    private static final Map<String, Rule> RULES = new TreeMap<>();
    /**
     * Used when no pair rule exists. It is replaced on reset and when the file has a default
     * section, and the default setters below change it in place.
     */
    private static Rule defaultRule = createDefaultRule();
    /**
     * Dimension ids no storm teleports into. Sorted, like RULES, for a stable order.
     */
    private static final TreeSet<String> BLACKLIST = new TreeSet<>();
    /**
     * Per-destination overrides, keyed by the destination dimension's id and sorted like RULES.
     */
    private static final Map<String, DimensionOverride> DIMENSIONS = new TreeMap<>();
    /**
     * Storm UUID to the server tick at which its cooldown ends.
     */
    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();

    /**
     * Set after the first reload attempt, whether it succeeded or not, so a broken file is not
     * reread every tick.
     */
    private static boolean configLoaded;
    private static boolean debugLog;
    /**
     * Stamp of the config file as last read or written here; a different stamp on disk triggers a
     * reload.
     */
    private static long configStamp;

    private static final String LOG_PREFIX = "[WST] ";

    private static void info(String message) {
        System.out.println(LOG_PREFIX + message);
    }

    private static void warn(String message) {
        System.err.println(LOG_PREFIX + message);
    }

    /**
     * Prints only while the debug key of the config is on.
     */
    private static void debug(String message) {
        if (debugLog) {
            System.out.println(LOG_PREFIX + "[DBG] " + message);
        }
    }

    /**
     * Storm UUID to the tremble sequence in progress, at most one per storm.
     */
    private static final Map<UUID, Sequence> SEQUENCES = new HashMap<>();
    /**
     * Storm UUID to the start of its delay wait. Any tick on which the storm is not eligible
     * removes the entry, so the delay then restarts from zero.
     */
    private static final Map<UUID, Pending> PENDING = new HashMap<>();
    /**
     * Storm UUID to the UUID of the target last chosen for it. It is read when the storm has no
     * ultimate target and when stopping sound for a dead storm.
     */
    private static final Map<UUID, UUID> TARGETS = new HashMap<>();
    /**
     * Player UUID to the dimension and position recorded right after the player's last dimension
     * change, read by the portal position mode.
     */
    private static final Map<UUID, PortalEntry> PORTAL_POSITIONS = new HashMap<>();

    /**
     * Roof clearing settings; the radius is in blocks around the storm's column.
     */
    private static boolean breakNetherBedrock;
    private static int breakNetherBedrockRadius = 4;

    private static boolean noTeleportWhileDragonAlive;
    private static boolean noTeleportBowels = true;

    /**
     * Distance settings, read by createDistanceRule on every evaluation, so changes take effect on
     * the next tick.
     */
    private static boolean distanceTeleportEnabled = true;
    private static int distanceTeleportRange = DEFAULT_DISTANCE_RANGE;
    private static int distanceTeleportCooldown;
    private static float distanceTeleportPhase = DEFAULT_PHASE;
    private static String distanceTeleportBehavior = BEHAVIOR_TREMBLE;

    public WitherStormTeleport() {
        MinecraftForge.EVENT_BUS.register(this);
        if (FMLEnvironment.dist.isClient()) {
            ClientSetup.registerConfigScreen();
        }
        info("constructed");
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in two phases; returning outside END makes the work run once per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // The first tick loads the config; later ticks only poll the file for changes.
        if (!configLoaded) {
            loadConfig();
        } else {
            refreshConfigIfChanged(event.getServer());
        }
        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.m_129785_()) {
            // Segment entities match the storm type lookup too, so the filter leaves only the main
            // bodies. The loop walks a copy of what the level returns.
            List<WitherStormEntity> storms = new ArrayList<>(level.m_143280_(WitherStormModEntityTypes.WITHER_STORM.get(), e -> !(e instanceof WitherStormSegmentEntity)));
            for (WitherStormEntity storm : storms) {
                tickStorm(server, storm);
            }
        }
        // The tick count modulo 600 is zero once every 600 ticks.
        if (server.m_129921_() % PRUNE_INTERVAL == 0) {
            prune(server);
        }
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only server players are recorded. The position is read after the change, so it is where
        // the player arrived in the new dimension.
        if (event.getEntity() instanceof ServerPlayer player) {
            PORTAL_POSITIONS.put(player.m_20148_(), new PortalEntry(player.m_9236_().m_46472_(), player.m_20182_()));
            info("entry " + player.m_20148_() + " dim=" + player.m_9236_().m_46472_().m_135782_() + " pos=" + player.m_20182_());
        }
    }

    private static float stormPhase(WitherStormEntity storm) {
        // Example: phase 3 with progress 0.75 gives 3.75, which is below the default threshold of
        // 4.0.
        return storm.getPhase() + storm.getPhaseProgress();
    }

    private static Rule createDistanceRule() {
        // Built fresh on every call from the distance settings, with no delay and the player as
        // anchor. A running Sequence keeps the Rule it started with.
        Rule rule = new Rule();
        rule.noTeleport = false;
        rule.behavior = distanceTeleportBehavior;
        rule.position = POSITION_PLAYER;
        rule.delay = 0;
        rule.cooldown = distanceTeleportCooldown;
        rule.distracted = true;
        rule.phase = distanceTeleportPhase;
        return rule;
    }

    private static boolean isTeleportAllowed(WitherStormEntity storm, Rule rule, ResourceKey<Level> stormDimension, ResourceKey<Level> targetDimension, MinecraftServer server, boolean distance) {
        // Every check here runs again on later ticks, so a pending wait or a tremble sequence
        // stops as soon as one condition fails.
        if (rule == null || rule.noTeleport || isBlockedDimension(targetDimension) || stormPhase(storm) < rule.phase || isDistractedBlocked(storm, rule) || isDragonBlocked(server, targetDimension)) {
            return false;
        }
        // A distance rule needs target and storm in the same dimension and a pair rule needs
        // different ones; the wrong combination is refused.
        return distance ? targetDimension.equals(stormDimension) : !targetDimension.equals(stormDimension);
    }

    private static void tickStorm(MinecraftServer server, WitherStormEntity storm) {
        // Debug status is printed at most once every 20 ticks.
        if (debugLog && server.m_129921_() % 20 == 0) {
            debug("storm=" + storm.m_20148_() + " dim=" + storm.m_9236_().m_46472_().m_135782_() + " flag=" + breakNetherBedrock + " radius=" + breakNetherBedrockRadius + " dead=" + storm.isDeadOrPlayingDead() + " phase=" + storm.getPhase() + " pos=" + storm.m_20185_() + "," + storm.m_20186_() + "," + storm.m_20189_());
        }
        Sequence sequence = SEQUENCES.get(storm.m_20148_());
        // A removed or dead storm drops its pending wait, and a running sequence ends with its sound
        // stopped.
        if (storm.m_213877_() || storm.isDeadOrPlayingDead()) {
            PENDING.remove(storm.m_20148_());
            if (sequence != null) {
                tickSequence(server, storm, sequence);
            }
            return;
        }
        // Roof clearing runs every 10 ticks around a storm in the Nether, whether or not a
        // teleport is under way.
        if (breakNetherBedrock && storm.m_9236_().m_46472_().equals(Level.f_46429_) && server.m_129921_() % 10 == 0) {
            breakNetherRoof((ServerLevel) storm.m_9236_(), storm.m_20185_(), storm.m_20189_(), storm.m_20186_(), true);
        }
        // A running sequence takes over, so no new target search or wait starts until it ends.
        if (sequence != null) {
            tickSequence(server, storm, sequence);
            return;
        }
        LivingEntity target = findTarget(server, storm);
        // No target, or a target outside a server level, ends any wait.
        if (target == null || !(target.m_9236_() instanceof ServerLevel targetLevel)) {
            PENDING.remove(storm.m_20148_());
            return;
        }
        ResourceKey<Level> stormDimension = storm.m_9236_().m_46472_();
        ResourceKey<Level> targetDimension = targetLevel.m_46472_();
        // Same dimension means a distance teleport; otherwise the rule for storm dimension to
        // target dimension is resolved.
        boolean distance = targetDimension.equals(stormDimension);
        Rule rule = distance ? createDistanceRule() : resolveRule(stormDimension, targetDimension);
        // Targets in the same dimension are only chased once they are farther than the range. The
        // range is squared to compare with the squared distance. It is widened to double first,
        // because 50000 * 50000 would overflow an int.
        if (distance && (!distanceTeleportEnabled || storm.m_20280_(target) <= (double) distanceTeleportRange * distanceTeleportRange)) {
            PENDING.remove(storm.m_20148_());
            return;
        }
        if (!isTeleportAllowed(storm, rule, stormDimension, targetDimension, server, distance)) {
            PENDING.remove(storm.m_20148_());
            return;
        }
        // A cooldown still running cancels the wait; an expired one is removed so the map does not
        // keep it.
        Integer cooldownEnd = COOLDOWNS.get(storm.m_20148_());
        if (cooldownEnd != null) {
            if (server.m_129921_() < cooldownEnd) {
                PENDING.remove(storm.m_20148_());
                return;
            }
            COOLDOWNS.remove(storm.m_20148_());
        }
        Pending pending = PENDING.get(storm.m_20148_());
        // The first eligible tick only records the start, so even a delay of 0 moves the storm no
        // sooner than the next tick.
        if (pending == null) {
            PENDING.put(storm.m_20148_(), new Pending(server.m_129921_()));
            return;
        }
        // The delay is in seconds and both clocks must pass it: a delay of 30 needs 600 ticks and
        // 30000 ms since the wait began.
        if (server.m_129921_() - pending.startTick < rule.delay * 20L || System.currentTimeMillis() - pending.startMillis < rule.delay * 1000L) {
            return;
        }
        PENDING.remove(storm.m_20148_());
        String behavior = rule.behavior;
        // The tremble behavior does not move yet. It stores a Sequence holding this Rule and plays
        // the first tremble sound, and tickSequence carries on from the next tick.
        if (BEHAVIOR_TREMBLE.equals(behavior)) {
            info("create uuid=" + storm.m_20148_() + " tick=" + server.m_129921_());
            SEQUENCES.put(storm.m_20148_(), new Sequence(server.m_129921_(), rule, distance));
            playSound(target, WitherStormModSoundEvents.BOWELS_TREMBLE.get(), target.m_20185_(), target.m_20186_(), target.m_20189_());
            return;
        }
        info("instant uuid=" + storm.m_20148_() + " behavior=" + behavior + " tick=" + server.m_129921_());
        // Ascent and descent move at once, at the anchor's x and z.
        Vec3 anchor = resolveAnchor(storm, target, rule, targetDimension);
        playSound(target, WitherStormModSoundEvents.WITHER_STORM_EVOLVES.get(), anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
        // Tremble returned above, so anything but ascent here is descent; ascent lands at y 10 and
        // descent at y 280.
        double height = BEHAVIOR_ASCENT.equals(behavior) ? ASCENT_HEIGHT : DESCENT_HEIGHT;
        teleportStorm(storm, target, targetLevel, anchor.f_82479_, height, anchor.f_82481_);
        // The cooldown is in seconds; a cooldown of 60 set at tick 5000 ends at tick 6200.
        COOLDOWNS.put(storm.m_20148_(), server.m_129921_() + rule.cooldown * 20);
    }

    private static void tickSequence(MinecraftServer server, WitherStormEntity storm, Sequence sequence) {
        // Reached through tickStorm for a removed or dead storm; the sound is stopped for the
        // remembered target.
        if (storm.m_213877_() || storm.isDeadOrPlayingDead()) {
            SEQUENCES.remove(storm.m_20148_());
            stopTrembleSound(server, storm);
            return;
        }
        LivingEntity currentTarget = findTarget(server, storm);
        ResourceKey<Level> stormDimension = storm.m_9236_().m_46472_();
        // With no current target the storm's own dimension is used. That fails a pair rule, which
        // needs a different dimension, and ends the sequence, while a distance rule keeps running.
        ResourceKey<Level> currentDimension = currentTarget == null || !(currentTarget.m_9236_() instanceof ServerLevel currentLevel) ? stormDimension : currentLevel.m_46472_();
        Rule rule = sequence.rule;
        // The check runs every tick against the current target, so a target changing dimension, a
        // phase drop, distraction or a config change can cancel the countdown midway.
        if (!isTeleportAllowed(storm, rule, stormDimension, currentDimension, server, sequence.distance)) {
            SEQUENCES.remove(storm.m_20148_());
            stopTrembleSound(currentTarget);
            return;
        }
        int now = server.m_129921_();
        // A second call in the same tick does nothing. lastTick starts at startTick, so the tick
        // that created the sequence cannot advance it.
        if (now <= sequence.lastTick) {
            return;
        }
        sequence.lastTick = now;
        int elapsed = now - sequence.startTick;
        long elapsedMillis = System.currentTimeMillis() - sequence.startMillis;
        // Several steps can pass in one call when both clocks have moved beyond more than one
        // threshold; each step plays its own sound.
        while (sequence.step < TREMBLE_STEPS) {
            int next = sequence.step + 1;
            if (elapsed < TREMBLE_TICKS[next] || elapsedMillis < TREMBLE_MILLIS[next]) {
                break;
            }
            sequence.step = next;
            debug("step " + next + " uuid=" + storm.m_20148_() + " elapsed=" + elapsed + " ms=" + elapsedMillis);
            // The target is looked up again for each step, so sounds follow whoever is the target
            // at that moment.
            LivingEntity soundTarget = findTarget(server, storm);
            if (soundTarget != null) {
                playSound(soundTarget, WitherStormModSoundEvents.BOWELS_TREMBLE.get(), soundTarget.m_20185_(), soundTarget.m_20186_(), soundTarget.m_20189_());
                if (TREMBLE_SHAKE[next]) {
                    screenShake(server, soundTarget);
                }
            }
        }
        // The move waits for step 4's thresholds, 450 ticks and 22500 ms.
        if (elapsed < TREMBLE_TICKS[TREMBLE_STEPS] || elapsedMillis < TREMBLE_MILLIS[TREMBLE_STEPS]) {
            return;
        }
        info("teleport uuid=" + storm.m_20148_() + " elapsed=" + elapsed + " ms=" + elapsedMillis);
        // The sequence is removed before the final checks, so if they fail the storm goes back to
        // the normal path with no cooldown set.
        SEQUENCES.remove(storm.m_20148_());
        LivingEntity target = findTarget(server, storm);
        if (target == null || !(target.m_9236_() instanceof ServerLevel targetLevel)) {
            return;
        }
        ResourceKey<Level> targetDimension = targetLevel.m_46472_();
        // Checked again against the final target, whose dimension can differ from the one checked
        // at the top.
        if (!isTeleportAllowed(storm, rule, stormDimension, targetDimension, server, sequence.distance)) {
            return;
        }
        Vec3 anchor = resolveAnchor(storm, target, rule, targetDimension);
        playSound(target, WitherStormModSoundEvents.FORMIDIBOMB_EXPLOSION_QUIET.get(), anchor.f_82479_, anchor.f_82480_, anchor.f_82481_);
        // The tremble move lands TELEPORT_HEIGHT blocks above the anchor, so an anchor at y 64
        // gives y 114.
        teleportStorm(storm, target, targetLevel, anchor.f_82479_, anchor.f_82480_ + TELEPORT_HEIGHT, anchor.f_82481_);
        COOLDOWNS.put(storm.m_20148_(), server.m_129921_() + rule.cooldown * 20);
    }

    /**
     * The storm mode reuses the storm's current coordinates in the destination dimension. The
     * portal mode uses the target's recorded arrival point only when it lies in the destination
     * dimension; every other case, including a missing entry, falls back to the target's current
     * position.
     */
    private static Vec3 resolveAnchor(WitherStormEntity storm, LivingEntity target, Rule rule, ResourceKey<Level> to) {
        String position = rule.position;
        if (POSITION_STORM.equals(position)) {
            return storm.m_20182_();
        }
        if (POSITION_PORTAL.equals(position)) {
            PortalEntry entry = PORTAL_POSITIONS.get(target.m_20148_());
            if (entry != null && entry.dimension.equals(to)) {
                return entry.position;
            }
        }
        return target.m_20182_();
    }

    private static void playSound(LivingEntity listener, SoundEvent sound, double x, double y, double z) {
        // Only server players hear it; other living targets get no packet. Each layered packet
        // takes a seed from the player's random source.
        if (listener instanceof ServerPlayer player) {
            for (int i = 0; i < SOUND_LAYERS; i++) {
                player.f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(sound), SoundSource.MASTER, x, y, z, GLOBAL_VOLUME, 1.0F, player.m_217043_().m_188505_()));
            }
        }
    }

    private static void stopTrembleSound(LivingEntity listener) {
        // Stops the tremble sound on the MASTER source for one player; other listeners are
        // ignored.
        if (listener instanceof ServerPlayer player) {
            player.f_8906_.m_9829_(new ClientboundStopSoundPacket(WitherStormModSoundEvents.BOWELS_TREMBLE.get().m_11660_(), SoundSource.MASTER));
        }
    }

    private static void stopTrembleSound(MinecraftServer server, WitherStormEntity storm) {
        // Uses the remembered target, since a dead storm may no longer report one.
        UUID id = TARGETS.get(storm.m_20148_());
        stopTrembleSound(id == null ? null : resolveTarget(server, id));
    }

    private static void screenShake(MinecraftServer server, LivingEntity target) {
        // The command source is built around the target, its position and its level, so @s in the
        // command below selects the target.
        CommandSourceStack source = server.m_129893_().m_81324_().m_81325_(4).m_81329_(target).m_81348_(target.m_20182_()).m_81327_((ServerLevel) target.m_9236_());
        server.m_129892_().m_230957_(source, "witherstormmod screenShake @s 1.5s 5");
    }

    /**
     * Preference order is the storm's ultimate target, then the target last remembered for this
     * storm, then the nearest player that is not a spectator, skipping blocked dimensions. The
     * choice is recorded in TARGETS.
     */
    private static LivingEntity findTarget(MinecraftServer server, WitherStormEntity storm) {
        // A removed ultimate target is ignored. This path does not check blocked dimensions,
        // unlike the nearest-player search below.
        LivingEntity entity = storm.getUltimateTarget();
        if (entity != null && !entity.m_213877_()) {
            TARGETS.put(storm.m_20148_(), entity.m_20148_());
            return entity;
        }
        UUID recorded = TARGETS.get(storm.m_20148_());
        if (recorded != null) {
            // A remembered target that can no longer be found is forgotten, and the search falls
            // through to the nearest player.
            LivingEntity remembered = resolveTarget(server, recorded);
            if (remembered != null) {
                return remembered;
            }
            TARGETS.remove(storm.m_20148_());
        }
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (ServerLevel level : server.m_129785_()) {
            if (isBlockedDimension(level.m_46472_())) {
                continue;
            }
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_5833_()) {
                    continue;
                }
                // The squared distance uses raw coordinates, so players in other dimensions are
                // compared as if they shared one space.
                double distance = player.m_20280_(storm);
                if (distance < best) {
                    best = distance;
                    nearest = player;
                }
            }
        }
        if (nearest != null) {
            TARGETS.put(storm.m_20148_(), nearest.m_20148_());
        }
        return nearest;
    }

    private static LivingEntity resolveTarget(MinecraftServer server, UUID id) {
        // Online players are looked up first, then each level is searched for a living,
        // non-removed entity with that UUID; null if neither finds one.
        ServerPlayer player = server.m_6846_().m_11259_(id);
        if (player != null) {
            return player;
        }
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(id);
            if (entity instanceof LivingEntity living && !living.m_213877_()) {
                return living;
            }
        }
        return null;
    }

    public static void ensureConfigLoaded() {
        // Public entry for the first load; it does nothing once a load has been attempted.
        loadConfig();
    }

    private static void loadConfig() {
        if (configLoaded) {
            return;
        }
        reloadConfig();
    }

    private static Path configPath() {
        // Settings file in the loader's config directory.
        return FMLPaths.CONFIGDIR.get().resolve("wst.json");
    }

    private static long fileStamp(Path path) {
        try {
            // The stamp mixes modification time and size: a file modified at 1000 ms holding 200
            // bytes gives 1000 * 31 + 200 = 31200. A missing or unreadable file gives 0.
            return Files.exists(path) ? Files.getLastModifiedTime(path).toMillis() * 31 + Files.size(path) : 0L;
        } catch (Exception e) {
            return 0L;
        }
    }

    private static void refreshConfigIfChanged(MinecraftServer server) {
        // The file is checked only on every 40th tick.
        if (server.m_129921_() % CONFIG_POLL_INTERVAL != 0) {
            return;
        }
        Path path = configPath();
        long stamp = fileStamp(path);
        // A stamp of 0 never reloads, so deleting the file or losing access to it keeps the
        // current settings.
        if (stamp != configStamp && stamp != 0L) {
            info("config changed on disk, reloading");
            reloadConfig();
        }
    }

    private static void reloadConfig() {
        // Resetting first makes keys absent from the file return to defaults instead of keeping
        // earlier values.
        resetDefaults();
        Path path = configPath();
        // Read only when wst.json is absent; its content is then written out as wst.json by the
        // save below.
        Path legacy = FMLPaths.CONFIGDIR.get().resolve("storm_teleport.json");
        boolean exists = Files.exists(path);
        try {
            Files.createDirectories(path.getParent());
            JsonObject root;
            if (exists) {
                root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            } else if (Files.exists(legacy)) {
                root = JsonParser.parseString(Files.readString(legacy)).getAsJsonObject();
            } else {
                root = new JsonObject();
            }
            applyConfig(root);
            configLoaded = true;
            // The stamp is stored after reading, so this load does not count as a change on the
            // next poll.
            configStamp = fileStamp(path);
            info("config loaded rules=" + RULES.size() + " debug=" + debugLog);
            // A new file is written with the full current settings when none existed.
            if (!exists) {
                saveConfig();
            }
        } catch (Exception exception) {
            warn("config load failed: " + exception);
            // A file that failed to load is copied to wst.json.bak before the save below
            // overwrites it with defaults.
            if (exists) {
                try {
                    Files.copy(path, path.resolveSibling("wst.json.bak"), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {
                }
            }
            // Clears anything applied before the failure, so a partly read file leaves no mixed
            // settings.
            resetDefaults();
            configLoaded = true;
            saveConfig();
        }
    }

    private static void resetDefaults() {
        RULES.clear();
        BLACKLIST.clear();
        DIMENSIONS.clear();
        defaultRule = createDefaultRule();
        debugLog = false;
        breakNetherBedrock = false;
        breakNetherBedrockRadius = 4;
        noTeleportWhileDragonAlive = false;
        noTeleportBowels = true;
        distanceTeleportEnabled = true;
        distanceTeleportRange = DEFAULT_DISTANCE_RANGE;
        distanceTeleportCooldown = 0;
        distanceTeleportPhase = DEFAULT_PHASE;
        distanceTeleportBehavior = BEHAVIOR_TREMBLE;
    }

    private static void applyConfig(JsonObject root) {
        // Absent keys keep the values set by resetDefaults. A value of the wrong type throws,
        // which reloadConfig turns into a reset to defaults.
        if (root.has("debug")) {
            debugLog = root.get("debug").getAsBoolean();
        }
        if (root.has("break_nether_bedrock")) {
            breakNetherBedrock = root.get("break_nether_bedrock").getAsBoolean();
        }
        if (root.has("break_nether_bedrock_radius")) {
            // Negative numbers are raised to 0 here and in the distance section.
            breakNetherBedrockRadius = Math.max(0, root.get("break_nether_bedrock_radius").getAsInt());
        }
        if (root.has("no_teleport_while_dragon_alive")) {
            noTeleportWhileDragonAlive = root.get("no_teleport_while_dragon_alive").getAsBoolean();
        }
        if (root.has("no_teleport_bowels")) {
            noTeleportBowels = root.get("no_teleport_bowels").getAsBoolean();
        }
        if (root.has("distance") && root.get("distance").isJsonObject()) {
            JsonObject distance = root.getAsJsonObject("distance");
            if (distance.has("enabled")) distanceTeleportEnabled = distance.get("enabled").getAsBoolean();
            if (distance.has("range")) distanceTeleportRange = Math.max(0, distance.get("range").getAsInt());
            if (distance.has("cooldown")) distanceTeleportCooldown = Math.max(0, distance.get("cooldown").getAsInt());
            if (distance.has("phase")) distanceTeleportPhase = Math.max(0.0F, distance.get("phase").getAsFloat());
            // An unknown behavior name falls back to tremble.
            if (distance.has("behavior")) distanceTeleportBehavior = validBehavior(distance.get("behavior").getAsString(), BEHAVIOR_TREMBLE);
        }
        if (root.has("default") && root.get("default").isJsonObject()) {
            // The section is applied over a fresh default rule, so missing keys keep its values,
            // including noTeleport on.
            Rule fallback = createDefaultRule();
            applyRuleJson(root.getAsJsonObject("default"), fallback);
            defaultRule = fallback;
        }
        // The rules array wins, and behavior_rules is read only when rules is absent or not an
        // array. Entries with a from or to that is not a valid id are skipped. A repeated pair
        // replaces the earlier entry.
        if (root.has("rules") && root.get("rules").isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray("rules")) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                // A missing from or to becomes "" and then fails the id check.
                String from = object.has("from") ? object.get("from").getAsString() : "";
                String to = object.has("to") ? object.get("to").getAsString() : "";
                if (ResourceLocation.m_135820_(from) == null || ResourceLocation.m_135820_(to) == null) {
                    continue;
                }
                Rule rule = new Rule();
                rule.from = from;
                rule.to = to;
                applyRuleJson(object, rule);
                RULES.put(ruleKey(from, to), rule);
            }
        } else if (root.has("behavior_rules") && root.get("behavior_rules").isJsonObject()) {
            // The legacy form sets only each pair's behavior; see applyLegacyRules.
            applyLegacyRules(root.getAsJsonObject("behavior_rules"));
        }
        // Blacklist and dimension ids that are not valid are skipped, like the rules. A
        // repeated dimension id replaces the earlier entry.
        if (root.has("blacklist") && root.get("blacklist").isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray("blacklist")) {
                // Only primitive elements are taken; addBlacklistDimension skips invalid ids and
                // duplicates.
                if (element.isJsonPrimitive()) {
                    addBlacklistDimension(element.getAsString());
                }
            }
        }
        if (root.has("dimensions") && root.get("dimensions").isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray("dimensions")) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                // A missing id becomes "" and then fails the id check.
                String id = object.has("id") ? object.get("id").getAsString() : "";
                if (ResourceLocation.m_135820_(id) == null) {
                    continue;
                }
                DimensionOverride override = new DimensionOverride();
                // Unknown behavior and position names inherit (""), and negative numbers become
                // -1, which also inherits.
                if (object.has("no_teleport") && !object.get("no_teleport").isJsonNull()) override.noTeleport = object.get("no_teleport").getAsBoolean();
                if (object.has("delay") && !object.get("delay").isJsonNull()) override.delay = Math.max(-1, object.get("delay").getAsInt());
                if (object.has("cooldown") && !object.get("cooldown").isJsonNull()) override.cooldown = Math.max(-1, object.get("cooldown").getAsInt());
                if (object.has("behavior") && !object.get("behavior").isJsonNull()) override.behavior = validBehavior(object.get("behavior").getAsString(), "");
                if (object.has("position") && !object.get("position").isJsonNull()) override.position = validPosition(object.get("position").getAsString(), "");
                if (object.has("distracted") && !object.get("distracted").isJsonNull()) override.distracted = Math.max(-1, object.get("distracted").getAsInt());
                DIMENSIONS.put(id, override);
            }
        }
    }

    private static void applyRuleJson(JsonObject object, Rule rule) {
        // Only keys that are present change the rule. Unknown behavior and position names fall
        // back to tremble and player, and negative delay, cooldown and phase are raised to 0.
        if (object.has("no_teleport")) rule.noTeleport = object.get("no_teleport").getAsBoolean();
        if (object.has("behavior") && !object.get("behavior").isJsonNull()) rule.behavior = validBehavior(object.get("behavior").getAsString(), BEHAVIOR_TREMBLE);
        if (object.has("position") && !object.get("position").isJsonNull()) rule.position = validPosition(object.get("position").getAsString(), POSITION_PLAYER);
        if (object.has("delay") && !object.get("delay").isJsonNull()) rule.delay = Math.max(0, object.get("delay").getAsInt());
        if (object.has("cooldown") && !object.get("cooldown").isJsonNull()) rule.cooldown = Math.max(0, object.get("cooldown").getAsInt());
        if (object.has("distracted") && !object.get("distracted").isJsonNull()) rule.distracted = object.get("distracted").getAsBoolean();
        if (object.has("phase") && !object.get("phase").isJsonNull()) rule.phase = Math.max(0.0F, object.get("phase").getAsFloat());
    }

    private static void applyLegacyRules(JsonObject rules) {
        // The legacy form nests objects: a from id maps to an object whose to ids map to behavior
        // names. Each pair gets a new Rule with the class defaults, so only its behavior comes
        // from the file.
        for (Map.Entry<String, JsonElement> from : rules.entrySet()) {
            if (!from.getValue().isJsonObject() || ResourceLocation.m_135820_(from.getKey()) == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> to : from.getValue().getAsJsonObject().entrySet()) {
                if (ResourceLocation.m_135820_(to.getKey()) == null) {
                    continue;
                }
                Rule rule = new Rule();
                rule.from = from.getKey();
                rule.to = to.getKey();
                // A value that is not a primitive throws here, which fails the whole load.
                rule.behavior = validBehavior(to.getValue().getAsString(), BEHAVIOR_TREMBLE);
                RULES.put(ruleKey(rule.from, rule.to), rule);
            }
        }
    }

    private static String validBehavior(String value, String fallback) {
        // Matching is exact and case-sensitive; anything else returns the fallback.
        for (String behavior : BEHAVIORS) {
            if (behavior.equals(value)) {
                return behavior;
            }
        }
        return fallback;
    }

    private static String validPosition(String value, String fallback) {
        for (String position : POSITIONS) {
            if (position.equals(value)) {
                return position;
            }
        }
        return fallback;
    }

    private static String nextOf(String[] values, String current) {
        // Steps to the next entry and wraps: tremble, ascent, descent, then tremble again. An
        // unknown current value returns the first entry.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) {
                return values[(i + 1) % values.length];
            }
        }
        return values[0];
    }

    /**
     * Like nextOf, but runs from "" (inherit) through the entries and from the last back to "". An
     * unknown current value restarts at the first entry.
     */
    private static String nextOrInherit(String[] values, String current) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) {
                return i + 1 < values.length ? values[i + 1] : "";
            }
        }
        return values[0];
    }

    public static List<String[]> getBehaviorRules() {
        // One [from, to] pair per rule, in key order.
        List<String[]> list = new ArrayList<>();
        for (Rule rule : RULES.values()) {
            list.add(new String[] { rule.from, rule.to });
        }
        return list;
    }

    public static boolean addBehaviorRule(String from, String to) {
        // An invalid id adds nothing. A valid pair replaces any existing rule for it with a new
        // Rule, which allows teleports and has a 30 second delay and a 60 second cooldown.
        if (ResourceLocation.m_135820_(from) == null || ResourceLocation.m_135820_(to) == null) {
            return false;
        }
        Rule rule = new Rule();
        rule.from = from;
        rule.to = to;
        RULES.put(ruleKey(from, to), rule);
        return true;
    }

    public static void removeBehaviorRule(String from, String to) {
        RULES.remove(ruleKey(from, to));
    }

    public static boolean isRuleNoTeleport(String from, String to) {
        // The rule accessors look up the pair's own rule only, not the default or overrides. For a
        // missing rule the getters return false, "", DEFAULT_PHASE or -1, and the setters and
        // cyclers do nothing.
        Rule rule = RULES.get(ruleKey(from, to));
        return rule != null && rule.noTeleport;
    }

    public static void toggleRuleNoTeleport(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        if (rule != null) rule.noTeleport = !rule.noTeleport;
    }

    public static String getRuleBehavior(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        return rule == null ? "" : rule.behavior;
    }

    public static void cycleRuleBehavior(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        if (rule != null) rule.behavior = nextOf(BEHAVIORS, rule.behavior);
    }

    public static String getRulePosition(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        return rule == null ? "" : rule.position;
    }

    public static void cycleRulePosition(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        if (rule != null) rule.position = nextOf(POSITIONS, rule.position);
    }

    public static float getRulePhase(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        return rule == null ? DEFAULT_PHASE : rule.phase;
    }

    public static void setRulePhase(String from, String to, float value) {
        Rule rule = RULES.get(ruleKey(from, to));
        // The numeric setters raise negative input to 0.
        if (rule != null) rule.phase = Math.max(0.0F, value);
    }

    public static int getRuleDelay(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        return rule == null ? -1 : rule.delay;
    }

    public static void setRuleDelay(String from, String to, int seconds) {
        Rule rule = RULES.get(ruleKey(from, to));
        if (rule != null) rule.delay = Math.max(0, seconds);
    }

    public static int getRuleCooldown(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        return rule == null ? -1 : rule.cooldown;
    }

    public static void setRuleCooldown(String from, String to, int seconds) {
        Rule rule = RULES.get(ruleKey(from, to));
        if (rule != null) rule.cooldown = Math.max(0, seconds);
    }

    public static boolean isRuleDistracted(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        return rule != null && rule.distracted;
    }

    public static void cycleRuleDistracted(String from, String to) {
        Rule rule = RULES.get(ruleKey(from, to));
        if (rule != null) rule.distracted = !rule.distracted;
    }

    public static boolean isBreakNetherBedrock() {
        // The global accessors change the live settings at once; the file changes only when
        // saveConfig runs.
        return breakNetherBedrock;
    }

    public static void toggleBreakNetherBedrock() {
        breakNetherBedrock = !breakNetherBedrock;
    }

    public static int getBreakNetherBedrockRadius() {
        return breakNetherBedrockRadius;
    }

    public static void setBreakNetherBedrockRadius(int value) {
        breakNetherBedrockRadius = Math.max(0, value);
    }

    public static boolean isNoTeleportWhileDragonAlive() {
        return noTeleportWhileDragonAlive;
    }

    public static void toggleNoTeleportWhileDragonAlive() {
        noTeleportWhileDragonAlive = !noTeleportWhileDragonAlive;
    }

    public static boolean isNoTeleportBowels() {
        return noTeleportBowels;
    }

    public static void toggleNoTeleportBowels() {
        noTeleportBowels = !noTeleportBowels;
    }

    public static boolean isDistanceTeleportEnabled() {
        return distanceTeleportEnabled;
    }

    public static void toggleDistanceTeleport() {
        distanceTeleportEnabled = !distanceTeleportEnabled;
    }

    public static int getDistanceTeleportRange() {
        return distanceTeleportRange;
    }

    public static void setDistanceTeleportRange(int value) {
        distanceTeleportRange = Math.max(0, value);
    }

    public static int getDistanceTeleportCooldown() {
        return distanceTeleportCooldown;
    }

    public static void setDistanceTeleportCooldown(int value) {
        distanceTeleportCooldown = Math.max(0, value);
    }

    public static float getDistanceTeleportPhase() {
        return distanceTeleportPhase;
    }

    public static void setDistanceTeleportPhase(float value) {
        distanceTeleportPhase = Math.max(0.0F, value);
    }

    public static String getDistanceTeleportBehavior() {
        return distanceTeleportBehavior;
    }

    public static void cycleDistanceTeleportBehavior() {
        distanceTeleportBehavior = nextOf(BEHAVIORS, distanceTeleportBehavior);
    }

    public static boolean isDefaultNoTeleport() {
        // The default accessors change defaultRule in place. resolveRule returns that same object
        // when the destination has no override, so a tremble sequence started with it sees these
        // changes too.
        return defaultRule.noTeleport;
    }

    public static void toggleDefaultNoTeleport() {
        defaultRule.noTeleport = !defaultRule.noTeleport;
    }

    public static String getDefaultBehavior() {
        return defaultRule.behavior;
    }

    public static void cycleDefaultBehavior() {
        defaultRule.behavior = nextOf(BEHAVIORS, defaultRule.behavior);
    }

    public static String getDefaultPosition() {
        return defaultRule.position;
    }

    public static void cycleDefaultPosition() {
        defaultRule.position = nextOf(POSITIONS, defaultRule.position);
    }

    public static float getDefaultPhase() {
        return defaultRule.phase;
    }

    public static void setDefaultPhase(float value) {
        defaultRule.phase = Math.max(0.0F, value);
    }

    public static int getDefaultDelay() {
        return defaultRule.delay;
    }

    public static void setDefaultDelay(int seconds) {
        defaultRule.delay = Math.max(0, seconds);
    }

    public static int getDefaultCooldown() {
        return defaultRule.cooldown;
    }

    public static void setDefaultCooldown(int seconds) {
        defaultRule.cooldown = Math.max(0, seconds);
    }

    public static boolean isDefaultDistracted() {
        return defaultRule.distracted;
    }

    public static void cycleDefaultDistracted() {
        defaultRule.distracted = !defaultRule.distracted;
    }

    public static List<String> getBlacklist() {
        // Returns a copy in sorted order, so changing the list does not touch the blacklist.
        return new ArrayList<>(BLACKLIST);
    }

    /**
     * Returns false for an id that is not valid or one already listed.
     */
    public static boolean addBlacklistDimension(String id) {
        if (ResourceLocation.m_135820_(id) == null) {
            return false;
        }
        return BLACKLIST.add(id);
    }

    public static void removeBlacklistDimension(String id) {
        BLACKLIST.remove(id);
    }

    public static List<String> getDimensions() {
        return new ArrayList<>(DIMENSIONS.keySet());
    }

    /**
     * A new entry inherits everything. Returns false for an id that is not valid or one
     * already present, which keeps its settings.
     */
    public static boolean addDimension(String id) {
        if (ResourceLocation.m_135820_(id) == null || DIMENSIONS.containsKey(id)) {
            return false;
        }
        DIMENSIONS.put(id, new DimensionOverride());
        return true;
    }

    public static void removeDimension(String id) {
        DIMENSIONS.remove(id);
    }

    public static boolean getDimensionNoTeleport(String id) {
        // The override accessors act only on an existing entry; for a missing one the getters
        // return the inherit values and the setters do nothing.
        DimensionOverride override = DIMENSIONS.get(id);
        return override != null && override.noTeleport;
    }

    public static void setDimensionNoTeleport(String id, boolean value) {
        DimensionOverride override = DIMENSIONS.get(id);
        if (override != null) override.noTeleport = value;
    }

    public static int getDimensionDelay(String id) {
        DimensionOverride override = DIMENSIONS.get(id);
        // -1 means the value is inherited, also when no entry exists.
        return override == null ? -1 : override.delay;
    }

    public static void setDimensionDelay(String id, int seconds) {
        DimensionOverride override = DIMENSIONS.get(id);
        // Values below -1 are raised to -1, the inherit value.
        if (override != null) override.delay = Math.max(-1, seconds);
    }

    public static int getDimensionCooldown(String id) {
        DimensionOverride override = DIMENSIONS.get(id);
        return override == null ? -1 : override.cooldown;
    }

    public static void setDimensionCooldown(String id, int seconds) {
        DimensionOverride override = DIMENSIONS.get(id);
        if (override != null) override.cooldown = Math.max(-1, seconds);
    }

    public static String getDimensionBehavior(String id) {
        DimensionOverride override = DIMENSIONS.get(id);
        return override == null ? "" : override.behavior;
    }

    public static void cycleDimensionBehavior(String id) {
        DimensionOverride override = DIMENSIONS.get(id);
        if (override != null) override.behavior = nextOrInherit(BEHAVIORS, override.behavior);
    }

    public static String getDimensionPosition(String id) {
        DimensionOverride override = DIMENSIONS.get(id);
        return override == null ? "" : override.position;
    }

    public static void cycleDimensionPosition(String id) {
        DimensionOverride override = DIMENSIONS.get(id);
        if (override != null) override.position = nextOrInherit(POSITIONS, override.position);
    }

    public static int getDimensionDistracted(String id) {
        DimensionOverride override = DIMENSIONS.get(id);
        return override == null ? -1 : override.distracted;
    }

    /**
     * Runs -1 (inherit), then 1 (on), then 0 (off), and back to -1.
     */
    public static void cycleDimensionDistracted(String id) {
        DimensionOverride override = DIMENSIONS.get(id);
        if (override != null) override.distracted = override.distracted < 0 ? 1 : override.distracted == 1 ? 0 : -1;
    }

    private static String ruleKey(String from, String to) {
        // Example: "minecraft:overworld" and "minecraft:the_nether" give
        // "minecraft:overworld|minecraft:the_nether".
        return from + "|" + to;
    }

    public static void saveConfig() {
        if (!configLoaded) {
            // Loading first keeps a save from replacing a file that was never read with the
            // defaults.
            loadConfig();
        }
        try {
            Path path = configPath();
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(buildRoot()));
            // Storing the new stamp keeps the next poll from reloading the file just written.
            configStamp = fileStamp(path);
        } catch (Exception exception) {
            warn("config save failed: " + exception);
        }
    }

    private static JsonObject buildRoot() {
        // Every setting is written, and dimension entries keep their inherit markers (-1 and "").
        // Rules always go out as the rules array, so a legacy behavior_rules file is rewritten in
        // the newer form.
        JsonObject root = new JsonObject();
        root.addProperty("debug", debugLog);
        root.addProperty("break_nether_bedrock", breakNetherBedrock);
        root.addProperty("break_nether_bedrock_radius", breakNetherBedrockRadius);
        root.addProperty("no_teleport_while_dragon_alive", noTeleportWhileDragonAlive);
        root.addProperty("no_teleport_bowels", noTeleportBowels);
        JsonObject distance = new JsonObject();
        distance.addProperty("enabled", distanceTeleportEnabled);
        distance.addProperty("range", distanceTeleportRange);
        distance.addProperty("cooldown", distanceTeleportCooldown);
        distance.addProperty("phase", distanceTeleportPhase);
        distance.addProperty("behavior", distanceTeleportBehavior);
        root.add("distance", distance);
        root.add("default", ruleToJson(defaultRule, false));
        JsonArray rules = new JsonArray();
        for (Rule rule : RULES.values()) {
            rules.add(ruleToJson(rule, true));
        }
        root.add("rules", rules);
        JsonArray blacklist = new JsonArray();
        for (String id : BLACKLIST) {
            blacklist.add(id);
        }
        root.add("blacklist", blacklist);
        JsonArray dimensions = new JsonArray();
        for (Map.Entry<String, DimensionOverride> entry : DIMENSIONS.entrySet()) {
            DimensionOverride override = entry.getValue();
            JsonObject object = new JsonObject();
            object.addProperty("id", entry.getKey());
            object.addProperty("no_teleport", override.noTeleport);
            object.addProperty("delay", override.delay);
            object.addProperty("cooldown", override.cooldown);
            object.addProperty("behavior", override.behavior);
            object.addProperty("position", override.position);
            object.addProperty("distracted", override.distracted);
            dimensions.add(object);
        }
        root.add("dimensions", dimensions);
        return root;
    }

    private static JsonObject ruleToJson(Rule rule, boolean withDimensions) {
        // The default rule has no dimension pair, so from and to are left out for it.
        JsonObject object = new JsonObject();
        if (withDimensions) {
            object.addProperty("from", rule.from);
            object.addProperty("to", rule.to);
        }
        object.addProperty("no_teleport", rule.noTeleport);
        object.addProperty("behavior", rule.behavior);
        object.addProperty("position", rule.position);
        object.addProperty("delay", rule.delay);
        object.addProperty("cooldown", rule.cooldown);
        object.addProperty("distracted", rule.distracted);
        object.addProperty("phase", rule.phase);
        return object;
    }

    /**
     * Applies both to teleport targets and to the nearest-player search. The bowels are blocked
     * while no_teleport_bowels is on, and blacklisted ids always.
     */
    private static boolean isBlockedDimension(ResourceKey<Level> dimension) {
        return (noTeleportBowels && dimension.m_135782_().equals(WitherStormMod.bowelsLocation())) || BLACKLIST.contains(dimension.m_135782_().toString());
    }

    private static Rule resolveRule(ResourceKey<Level> from, ResourceKey<Level> to) {
        // The pair rule is found by exact ids; without one, the default rule applies.
        Rule rule = RULES.get(ruleKey(from.m_135782_().toString(), to.m_135782_().toString()));
        Rule base = rule == null ? defaultRule : rule;
        DimensionOverride override = DIMENSIONS.get(to.m_135782_().toString());
        if (override == null) {
            return base;
        }
        // The destination's override is applied to a copy, so the stored rules never change.
        // noTeleport on forbids, and each value that does not inherit replaces the rule's.
        Rule resolved = new Rule();
        resolved.from = base.from;
        resolved.to = base.to;
        resolved.noTeleport = base.noTeleport || override.noTeleport;
        resolved.behavior = override.behavior.isEmpty() ? base.behavior : override.behavior;
        resolved.position = override.position.isEmpty() ? base.position : override.position;
        resolved.delay = override.delay < 0 ? base.delay : override.delay;
        resolved.cooldown = override.cooldown < 0 ? base.cooldown : override.cooldown;
        resolved.distracted = override.distracted < 0 ? base.distracted : override.distracted == 1;
        // The phase threshold has no override and always comes from the base rule.
        resolved.phase = base.phase;
        return resolved;
    }

    private static boolean isDistractedBlocked(WitherStormEntity storm, Rule rule) {
        // A storm without a target manager counts as not distracted.
        return rule.distracted && storm.getUltimateTargetManager().map(UltimateTargetManager::isDistracted).orElse(false);
    }

    private static boolean isDragonBlocked(MinecraftServer server, ResourceKey<Level> to) {
        // Checked only when heading to the End. Any ender dragon there that is not removed blocks
        // the move.
        if (!noTeleportWhileDragonAlive || !to.equals(Level.f_46430_)) {
            return false;
        }
        // A missing End level does not block.
        ServerLevel end = server.m_129880_(Level.f_46430_);
        return end != null && !end.m_143280_(EntityType.f_20565_, dragon -> !dragon.m_213877_()).isEmpty();
    }

    private static void breakNetherRoof(ServerLevel level, double x, double z, double y) {
        // Same as the full version with logging on.
        breakNetherRoof(level, x, z, y, true);
    }

    private static void breakNetherRoof(ServerLevel level, double x, double z, double y, boolean log) {
        // Callers pass any level, including a teleport destination, so this check limits the work
        // to the Nether with the setting on.
        if (!breakNetherBedrock || !level.m_46472_().equals(Level.f_46429_)) {
            return;
        }
        MinecraftServer server = level.m_7654_();
        int centerX = (int) Math.floor(x);
        int centerZ = (int) Math.floor(z);
        // The sweep starts at the given height, but at most 118 and at least the level's minimum
        // build height. It always runs up to 127 inclusive, so a point above the roof still clears
        // layers 118 to 127.
        int startY = Math.max(level.m_141937_(), Math.min((int) Math.floor(y), 118));
        int radius = breakNetherBedrockRadius;
        if (radius < 0) {
            return;
        }
        if (log) {
            debug("roof x=" + centerX + " z=" + centerZ + " y=" + startY + " r=" + radius);
        }
        // Width of the cleared square: radius 4 gives 9 blocks.
        int span = radius * 2 + 1;
        // Keep each fill command within the fill volume limit.
        int budget = 32768;
        // dy is the layers per command, from 1 to 16, and tile the side of each square piece.
        // Radius 4: 32768 / 81 = 404, so dy is 16; sqrt(32768 / 16) = 45, capped at the span,
        // gives tile 9 and commands of at most 9 x 9 x 16 = 1296 blocks. Radius 100: span 201,
        // 32768 / 40401 = 0, so dy is 1 and tile 181, giving pieces of at most 181 x 181 = 32761
        // blocks.
        int dy = Math.min(16, Math.max(1, budget / (span * span)));
        int tile = Math.max(1, Math.min(span, (int) Math.sqrt((double) budget / dy)));
        int minX = centerX - radius;
        int minZ = centerZ - radius;
        CommandSourceStack source = server.m_129893_().m_81324_().m_81325_(4).m_81327_(level);
        for (int fromY = startY; fromY <= 127; fromY += dy) {
            // The last slab is cut at 127: starting at 118 with dy 16 gives one slab from 118 to
            // 127.
            int toY = Math.min(127, fromY + dy - 1);
            for (int fromX = minX; fromX <= centerX + radius; fromX += tile) {
                int toX = Math.min(centerX + radius, fromX + tile - 1);
                for (int fromZ = minZ; fromZ <= centerZ + radius; fromZ += tile) {
                    int toZ = Math.min(centerZ + radius, fromZ + tile - 1);
                    // Only bedrock is replaced, so every other block in the box stays.
                    String command = "fill " + fromX + " " + fromY + " " + fromZ + " " + toX + " " + toY + " " + toZ + " minecraft:air replace minecraft:bedrock";
                    // The result is used only in the debug log.
                    int result = server.m_129892_().m_230957_(source, command);
                    if (log) {
                        debug("roofcmd " + fromX + "," + fromY + "," + fromZ + "-" + toX + "," + toY + "," + toZ + " result=" + result);
                    }
                }
            }
        }
    }

    private static void prune(MinecraftServer server) {
        // Storm-keyed maps drop entries whose UUID no longer resolves to a storm in any level;
        // portal entries drop once the player is no longer online.
        TARGETS.keySet().removeIf(id -> !stormExists(server, id));
        PENDING.keySet().removeIf(id -> !stormExists(server, id));
        COOLDOWNS.keySet().removeIf(id -> !stormExists(server, id));
        SEQUENCES.keySet().removeIf(id -> !stormExists(server, id));
        PORTAL_POSITIONS.keySet().removeIf(id -> server.m_6846_().m_11259_(id) == null);
    }

    private static boolean stormExists(MinecraftServer server, UUID id) {
        // True only when some level holds an entity with this UUID that is a storm.
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_8791_(id) instanceof WitherStormEntity) {
                return true;
            }
        }
        return false;
    }

    private static void moveSegments(WitherStormEntity storm) {
        // Live segments are gathered first, then segment i goes to the storm's desired position
        // for index i + 1, so the first live segment takes index 1.
        List<WitherStormSegmentEntity> segments = new ArrayList<>();
        storm.getSegmentsManager().ifPresent(manager -> {
            for (WitherStormSegmentEntity segment : manager.getSegments()) {
                if (segment != null && !segment.m_213877_()) {
                    segments.add(segment);
                }
            }
        });
        for (int i = 0; i < segments.size(); i++) {
            int index = i + 1;
            segments.get(i).m_6027_(storm.getDesiredSegmentX(index), storm.getDesiredSegmentY(index), storm.getDesiredSegmentZ(index));
        }
    }

    private static void teleportStorm(WitherStormEntity storm, LivingEntity target, ServerLevel targetLevel, double x, double y, double z) {
        // The roof is cleared at the destination before the move. It only acts when
        // break_nether_bedrock is on and the level is the Nether.
        breakNetherRoof(targetLevel, x, z, y);
        // Within one level the storm and its segments are moved in place.
        if (storm.m_9236_() == targetLevel) {
            storm.m_6027_(x, y, z);
            moveSegments(storm);
            // After each move the target becomes the storm's ultimate target.
            storm.getUltimateTargetManager().ifPresent(manager -> manager.setUltimateTarget(target));
            target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, DARKNESS_DURATION, 0));
            return;
        }
        // Segments are collected from the storm before it changes dimension and then sent after it
        // one by one.
        List<WitherStormSegmentEntity> oldSegments = new ArrayList<>();
        storm.getSegmentsManager().ifPresent(manager -> {
            for (WitherStormSegmentEntity segment : manager.getSegments()) {
                if (segment != null && !segment.m_213877_()) {
                    oldSegments.add(segment);
                }
            }
        });
        // If the change does not yield a storm, the segments stay put and no effect is applied.
        if (!(storm.changeDimension(targetLevel, new PositionTeleporter(x, y, z)) instanceof WitherStormEntity teleportedStorm)) {
            return;
        }
        for (int i = 0; i < oldSegments.size(); i++) {
            int desiredIndex = i + 1;
            // Each destination comes from the moved storm, with index i + 1 as in moveSegments.
            oldSegments.get(i).changeDimension(targetLevel, new PositionTeleporter(teleportedStorm.getDesiredSegmentX(desiredIndex), teleportedStorm.getDesiredSegmentY(desiredIndex), teleportedStorm.getDesiredSegmentZ(desiredIndex)));
        }
        teleportedStorm.getUltimateTargetManager().ifPresent(manager -> manager.setUltimateTarget(target));
        target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, DARKNESS_DURATION, 0));
    }

    private static final class Rule {
        /**
         * Empty for the default and distance rules, which belong to no pair.
         */
        private String from = "";
        private String to = "";
        /**
         * When on, no move happens under this rule.
         */
        private boolean noTeleport;
        private String behavior = BEHAVIOR_TREMBLE;
        private String position = POSITION_PLAYER;
        /**
         * Delay and cooldown are in seconds, multiplied by 20 for ticks and by 1000 for
         * milliseconds where used.
         */
        private int delay = 30;
        private int cooldown = 60;
        /**
         * When on, a distracted storm is not moved.
         */
        private boolean distracted = true;
        /**
         * Minimum storm phase plus progress.
         */
        private float phase = DEFAULT_PHASE;
    }

    /**
     * Overrides for teleports into one dimension. -1 and "" inherit from the pair rule or the
     * default rule; distracted is 1 for on and 0 for off.
     */
    private static final class DimensionOverride {
        private boolean noTeleport;
        /**
         * Both values are in seconds, like the Rule values.
         */
        private int delay = -1;
        private int cooldown = -1;
        private String behavior = "";
        private String position = "";
        private int distracted = -1;
    }

    private static Rule createDefaultRule() {
        // Unlike new pair rules, the default starts with teleports off, so cross-dimension moves
        // need a pair rule or a changed default.
        Rule rule = new Rule();
        rule.noTeleport = true;
        return rule;
    }

    private static final class PortalEntry {
        /**
         * A player's arrival point, fixed once recorded.
         */
        private final ResourceKey<Level> dimension;
        private final Vec3 position;

        private PortalEntry(ResourceKey<Level> dimension, Vec3 position) {
            this.dimension = dimension;
            this.position = position;
        }
    }

    private static final class Pending {
        /**
         * Both clocks are taken at creation so the delay can be checked in ticks and in
         * milliseconds.
         */
        private final int startTick;
        private final long startMillis;

        private Pending(int startTick) {
            this.startTick = startTick;
            this.startMillis = System.currentTimeMillis();
        }
    }

    private static final class Sequence {
        /**
         * Start times for the two tremble clocks.
         */
        private final int startTick;
        private final long startMillis;
        /**
         * The Rule fixed when the sequence began, used for every later check and for the final
         * move.
         */
        private final Rule rule;
        /**
         * True for a same-dimension sequence; passed to isTeleportAllowed.
         */
        private final boolean distance;
        private int lastTick;
        /**
         * Index of the last tremble step played, from 0 to TREMBLE_STEPS.
         */
        private int step;

        private Sequence(int startTick, Rule rule, boolean distance) {
            this.startTick = startTick;
            this.startMillis = System.currentTimeMillis();
            this.lastTick = startTick;
            this.rule = rule;
            this.distance = distance;
        }
    }

    /**
     * Places a dimension-changing entity at fixed coordinates instead of searching for a portal.
     */
    private static final class PositionTeleporter implements ITeleporter {
        private final double x;
        private final double y;
        private final double z;

        private PositionTeleporter(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
            BlockPos pos = BlockPos.m_274561_(this.x, this.y, this.z);
            destWorld.m_46745_(pos);
            // The fixed coordinates become the arrival position, whatever the default portal info
            // would give.
            return new PortalInfo(new Vec3(this.x, this.y, this.z), Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
        }
    }
}
