// Stand-in for Minecraft 1.20.1's ServerPlayer: its server, connection, game mode and teleports.
package net.minecraft.server.level;

import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id, String name) {
        super(level, id, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public boolean m_143403_(GameType mode) {
        // Minecraft's setGameMode first lets Forge's game-mode change event veto or alter the mode
        // and sends the client a game event packet; this stub does neither.
        if (f_8941_.m_9290_() == mode) return false;
        f_8941_.setMode(mode);
        mode.m_46398_(m_150110_());
        m_6885_();
        return true;
    }

    /** Sends the abilities to the client. */
    public void m_6885_() { f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket(m_150110_())); }

    /** A player changes level and keeps this same instance. */
    public void m_8999_(ServerLevel dest, double x, double y, double z, float yRot, float xRot) {
        if (dest != m_9236_()) {
            ((ServerLevel) m_9236_()).removePlayerTemporarily(this);
            setLevel(dest);
            dest.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    @Override
    public boolean m_264318_(ServerLevel dest, double x, double y, double z, Set<?> relative, float yRot, float xRot) {
        m_8999_(dest, x, y, z, yRot, xRot);
        return true;
    }

    @Override public void m_6021_(double x, double y, double z) { m_8999_((ServerLevel) m_9236_(), x, y, z, m_146908_(), m_146909_()); }
}
