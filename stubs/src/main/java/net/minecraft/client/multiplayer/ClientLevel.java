// Stand-in for Minecraft 1.20.1's ClientLevel: the client's view of a server level. Blocks and
// entities are read from the server level of the same dimension; the local player stands for itself.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel serverView;

    public ClientLevel(Minecraft minecraft, ServerLevel serverView) {
        super(serverView.m_46472_(), true);
        this.minecraft = minecraft;
        this.serverView = serverView;
    }

    public ServerLevel serverView() { return serverView; }

    @Override public long m_46467_() { return serverView.m_46467_(); }
    @Override public MinecraftServer m_7654_() { return null; }
    @Override public BlockState m_8055_(BlockPos pos) { return serverView.m_8055_(pos); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return serverView.m_7702_(pos); }
    /**
     * This always returns false in this stub, so the client copy never changes a block, whereas
     * Minecraft's client level does set it.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return false; }
    @Override public boolean m_7967_(Entity entity) { return false; }

    @Override
    public Entity m_6815_(int id) {
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_19879_() == id) return minecraft.f_91074_;
        return serverView.m_6815_(id);
    }

    @Override protected Iterable<Entity> allEntities() { return serverView.m_45933_(null, new net.minecraft.world.phys.AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7)); }

    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This stub ignores the excepted player and x, y, z and plays a sound with no position,
        // while Minecraft's client level plays it at that point.
        minecraft.m_91106_().m_120367_(new net.minecraft.client.resources.sounds.SimpleSoundInstance(sound.m_11660_(), source, volume, pitch));
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        minecraft.f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }
}
