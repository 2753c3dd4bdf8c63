// Stand-in for Minecraft 1.20.1's PlayerList: players joining, leaving (their data kept) and respawning.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** A player joins; one who was here before comes back with the data saved when they left. */
    public ServerPlayer join(String name, UUID id, double x, double y, double z) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, id, name);
        CompoundTag saved = savedPlayers.remove(id);
        if (saved != null) player.m_20258_(saved);
        else player.m_7678_(x, y, z, 0, 0);
        players.add(player);
        level.m_7967_(player);
        return player;
    }

    /** A player leaves; their data is kept for when they come back. */
    public void m_11286_(ServerPlayer player) {
        savedPlayers.put(player.m_20148_(), player.m_20240_(new CompoundTag()));
        players.remove(player);
        player.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    /** A dead player comes back as a new instance with the same UUID and id; Forge's Clone event links the two. */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = server.m_129783_();
        ServerPlayer fresh = new ServerPlayer(server, level, old.m_20148_(), old.getGameProfileName());
        fresh.m_20234_(old.m_19879_());
        fresh.m_7678_(old.m_20185_(), old.m_20186_(), old.m_20189_(), old.m_146908_(), old.m_146909_());
        old.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.DISCARDED);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old));
        players.set(players.indexOf(old), fresh);
        level.m_7967_(fresh);
        return fresh;
    }
}
