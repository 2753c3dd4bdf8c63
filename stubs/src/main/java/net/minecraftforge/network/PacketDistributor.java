// Stand-in for Forge's PacketDistributor: which players a message goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /** How far away a player still tracks another entity. */
    public static final double TRACKING_RANGE = 128.0;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));

    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(point -> {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerLevel level : standin.Host.server().m_129785_()) {
            if (level.m_46472_() != point.dim) continue;
            for (ServerPlayer p : level.m_6907_()) {
                if (p != point.excluded && p.m_20275_(point.x, point.y, point.z) < point.r2) out.add(p);
            }
        }
        return out;
    });

    /**
     * Players within TRACKING_RANGE of the entity, plus the entity if it is a player; Forge
     * instead sends to the players its chunk map lists as tracking the entity, whose range depends
     * on the entity type.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity -> {
        List<ServerPlayer> out = new ArrayList<>();
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer p : level.m_6907_()) {
                if (p == entity || p.m_20270_(entity) < TRACKING_RANGE) out.add(p);
            }
        }
        return out;
    });

    private final Function<T, List<ServerPlayer>> resolver;

    private PacketDistributor(Function<T, List<ServerPlayer>> resolver) { this.resolver = resolver; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> resolver.apply(input.get())); }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }

        public List<ServerPlayer> players() { return players.get(); }
    }

    public static final class TargetPoint {
        private final ServerPlayer excluded;
        private final double x, y, z, r2;
        private final ResourceKey<Level> dim;

        public TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) { this(null, x, y, z, r, dim); }

        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r, ResourceKey<Level> dim) {
            this.excluded = excluded; this.x = x; this.y = y; this.z = z; this.r2 = r * r; this.dim = dim;
        }
    }
}
