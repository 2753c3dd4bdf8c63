/*
 * Fires two slash projectiles along one direction: launchPair spawns the first at once and queues
 * the second in PENDING 10 ticks later. The server tick handler spawns due entries with reverse
 * set. An entry keeps the dimension string and the caster UUID, so the caster is looked up again
 * when the entry is due; if it is not found or m_6084_ fails, the second slash is dropped.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.spells.entity.XSlashProjectile;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class XSlashRuntime {
    /**
     * Shared static queue written by launchPair and drained by tick.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private XSlashRuntime() {
    }

    public static void launchPair(ServerLevel level, LivingEntity caster, float damage) {
        // The direction is normalized once and stored, so the second slash follows the original
        // aim even if the caster turns.
        Vec3 direction = caster.m_20154_().m_82541_();
        spawn(level, caster, damage, direction, false);
        // Due time is launch time plus 10, for example 1000 becomes 1010.
        PENDING.add(new Pending(
                level.m_46472_().m_135782_().toString(),
                caster.m_20148_(),
                damage,
                direction,
                level.m_46467_() + 10L));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        PENDING.removeIf(pending -> {
            // Entries are compared with the game time of m_129783_, not of the entry's own level.
            if (server.m_129783_().m_46467_() < pending.time) {
                return false;
            }
            // The entry is removed whether or not a slash spawned, so each entry is tried only
            // once.
            for (ServerLevel level : server.m_129785_()) {
                if (!level.m_46472_().m_135782_().toString().equals(pending.dimension)) {
                    continue;
                }
                Entity entity = level.m_8791_(pending.caster);
                if (entity instanceof LivingEntity caster && caster.m_6084_()) {
                    spawn(level, caster, pending.damage, pending.direction, true);
                }
            }
            return true;
        });
    }

    private static void spawn(ServerLevel level, LivingEntity caster, float damage, Vec3 direction, boolean reverse) {
        XSlashProjectile slash = new XSlashProjectile(EntityRegistry.X_SLASH.get(), level);
        slash.m_5602_(caster);
        slash.configure(damage, reverse);
        // Spawns 0.8 along the direction from m_146892_ and moves at 2.4 times the direction.
        slash.m_146884_(caster.m_146892_().m_82549_(direction.m_82490_(0.8)));
        slash.m_20256_(direction.m_82490_(2.4));
        level.m_7967_(slash);
        // Pitch is 0.96 for the first slash and 1.04 for the delayed one.
        level.m_5594_(null, caster.m_20183_(), SpellRegistry.X_SLASH_SOUND.get(),
                SoundSource.PLAYERS, 1.5F, reverse ? 1.04F : 0.96F);
    }

    private record Pending(String dimension, UUID caster, float damage, Vec3 direction, long time) {
    }
}
