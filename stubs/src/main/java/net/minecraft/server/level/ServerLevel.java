// Stand-in for Minecraft 1.20.1's ServerLevel: a flat world (solid stone below y 64, air above),
// block states and block entities kept per position, its entities ticked in order, and what it sent
// to players recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public class ServerLevel extends Level {
    public static final int FLOOR_Y = 64;

    public record SoundRecord(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<UUID, Entity> byUuid = new HashMap<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    public final List<SoundRecord> sounds = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public long m_46467_() { return server.gameTime(); }
    public DimensionDataStorage m_8895_() { return dataStorage; }

    // Blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        // Outside build height this gives air; Minecraft gives void air.
        return pos.m_123342_() < FLOOR_Y && pos.m_123342_() >= m_141937_() ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /**
     * Flags are ignored: no neighbour or client updates, no onPlace or onRemove, and no
     * build-height check.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        blocks.put(pos.m_7949_(), state);
        if (old.m_60734_() != state.m_60734_()) blockEntities.remove(pos);
        if (state.m_60734_() instanceof EntityBlock eb && !blockEntities.containsKey(pos)) blockEntities.put(pos.m_7949_(), eb.m_142194_(pos, state));
        return true;
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    @Override public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }

    // Entities

    @Override
    public boolean m_7967_(Entity entity) {
        // Posts no EntityJoinLevelEvent, though removal posts the leave event; Minecraft with
        // Forge posts both.
        if (entity.m_213877_() || byUuid.containsKey(entity.m_20148_())) return false;
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        byUuid.put(entity.m_20148_(), entity);
        return true;
    }

    public void onEntityRemoved(Entity entity) {
        if (entities.get(entity.m_19879_()) == entity) entities.remove(entity.m_19879_());
        if (byUuid.get(entity.m_20148_()) == entity) byUuid.remove(entity.m_20148_());
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity));
    }

    /** A player leaving this level for another keeps its instance. */
    public void removePlayerTemporarily(ServerPlayer player) { onEntityRemoved(player); }

    public Entity m_8791_(UUID id) { return byUuid.get(id); }
    @Override public Entity m_6815_(int id) { return entities.get(id); }
    @Override protected Iterable<Entity> allEntities() { return List.copyOf(entities.values()); }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    /** Ticks every entity that was in the level when the tick began. */
    public void tickEntities() {
        for (Entity entity : List.copyOf(entities.values())) {
            if (entity.m_213877_() || entity.m_9236_() != this) continue;
            entity.f_19797_++;
            entity.m_8119_();
        }
    }

    // What the level sends to players

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20275_(x, y, z) < 32 * 32) {
                player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(particle, false, x, y, z, (float) dx, (float) dy, (float) dz, (float) speed, count));
                sent++;
            }
        }
        return sent;
    }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Posts no PlayLevelSoundEvent and ignores a sound's fixed range, both of which Minecraft
        // uses.
        sounds.add(new SoundRecord(sound, source, x, y, z, volume, pitch));
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        for (ServerPlayer player : m_6907_()) {
            if (player != except && player.m_20275_(x, y, z) < range * range) {
                player.f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(sound), source, x, y, z, volume, pitch, f_46441_.m_188505_()));
            }
        }
    }

    /** An explosion: Forge's Detonate event may drop positions from the list; the rest are broken. */
    public Explosion explode(Entity source, double x, double y, double z, float radius) {
        // Every breakable block in the sphere goes; no Start event, ray casting, blast resistance,
        // entity damage or drops as in Minecraft.
        Explosion explosion = new Explosion(this, source);
        int r = (int) Math.ceil(radius);
        for (BlockPos pos : BlockPos.m_121940_(BlockPos.m_274561_(x - r, y - r, z - r), BlockPos.m_274561_(x + r, y + r, z + r))) {
            BlockState state = m_8055_(pos);
            if (!state.m_60795_() && state.m_60800_(this, pos) >= 0 && Vec3.m_82512_(pos).m_82557_(new Vec3(x, y, z)) <= radius * radius) {
                explosion.m_46081_().add(pos);
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion));
        for (BlockPos pos : explosion.m_46081_()) m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        return explosion;
    }

    @Override public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
