/*
 * Keeps the server's active arena duels in one lazily created shared instance and routes game
 * events to them. startSession opens a session only when neither participant is a server player
 * who is already in one. The static handlers find a session by comparing m_20148_ values against
 * its caster or victim. The victim's death ends the session, and the session takes the victim's
 * drops and experience. The victim cannot heal while the session runs, and blocks a running
 * session protects survive breaking and explosions. At the end of each server tick every session
 * ticks, and finished ones are cleaned up and removed.
 */
package com.example.chaotic_world_content.spells.arena;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public class ArenaManager {
    /**
     * Set by the first getInstance call; every static handler below reaches the session list
     * through it.
     */
    private static ArenaManager instance;
    /**
     * A session stays here from startSession until tick sees it finished, so an ended session is
     * still visible to the event handlers until the next server tick ends.
     */
    private final List<ArenaSession> sessions = new ArrayList<>();

    public static ArenaManager getInstance() {
        if (instance == null) instance = new ArenaManager();
        return instance;
    }

    /**
     * The caster is checked first, so when both sides are busy only the caster gets a message.
     * Only ServerPlayer participants are looked up; other entities pass both checks.
     */
    public void startSession(LivingEntity caster, LivingEntity victim, int level, float powerMultiplier) {
        if (caster instanceof ServerPlayer p && getSession(p) != null) {
            p.m_213846_(Component.m_237115_("message.bielgg_spells.arena.someone_in_duel"));
        } else if (victim instanceof ServerPlayer target && getSession(target) != null) {
            // A busy victim with a non-player caster starts nothing and sends nothing.
            if (caster instanceof ServerPlayer sp) sp.m_213846_(Component.m_237115_("message.bielgg_spells.arena.target_in_duel"));
        } else {
            // start runs before the session is listed, so a start that throws leaves nothing
            // behind in the list.
            ArenaSession session = new ArenaSession(caster, victim, level, powerMultiplier);
            session.start();
            sessions.add(session);
        }
    }

    /**
     * Returns the first session whose caster or victim has the player's m_20148_ value, or null
     * when there is none.
     */
    public ArenaSession getSession(ServerPlayer player) {
        for (ArenaSession s : sessions) {
            if (s.getCaster().m_20148_().equals(player.m_20148_()) || s.getVictim().m_20148_().equals(player.m_20148_())) {
                return s;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Limited to the END phase so the sessions advance exactly once per server tick.
        if (event.phase == TickEvent.Phase.END) getInstance().tick();
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only a victim's death is matched; a caster dying does not end a session here. The first
        // match ends with true and the search stops.
        for (ArenaSession session : getInstance().sessions) {
            if (session.getVictim().m_20148_().equals(event.getEntity().m_20148_())) {
                session.end(true);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.RightClickItem event) {
        // Runs only when the level's f_46443_ flag is false.
        if (!event.getLevel().f_46443_) {
             ServerPlayer player = (ServerPlayer) event.getEntity();
             ArenaSession session = getInstance().getSession(player);
             if (session != null && session.getCaster().m_20148_().equals(player.m_20148_())) {
                 // The caster uses the arena spells instead of regular item use
                 event.setCanceled(true);
             }
        }
    }

    /**
     * LOWEST priority makes this run after the other listeners, and a drop event any of them
     * cancelled is left untouched.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.isCanceled()) {
            return;
        }
        // This handler and the experience handler do not check isFinished, so a session already
        // ended by the victim's death still receives these drops until tick removes it.
        for (ArenaSession session : getInstance().sessions) {
            if (session.getVictim().m_20148_().equals(event.getEntity().m_20148_())) {
                session.collectDrops(event.getDrops());
                return;
            }
        }
    }

    /**
     * LOWEST priority means the amount collected is the one after other listeners adjusted it.
     * Setting it to 0 afterwards stops the experience from also dropping in the world.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        for (ArenaSession session : getInstance().sessions) {
            if (session.getVictim().m_20148_().equals(event.getEntity().m_20148_())) {
                session.collectExperience(event.getDroppedExperience());
                event.setDroppedExperience(0);
                return;
            }
        }
    }

    /**
     * Blocks healing only for an unfinished session; a finished session that is waiting for
     * removal no longer blocks it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHeal(LivingHealEvent event) {
        for (ArenaSession session : getInstance().sessions) {
            if (!session.isFinished() && session.getVictim().m_20148_().equals(event.getEntity().m_20148_())) {
                event.setCanceled(true);
                return;
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (getInstance().isProtectedArenaBlock(event.getLevel(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // The explosion itself still happens; only positions protected by a running session are
        // taken out of its block list, so they are spared.
        event.getAffectedBlocks().removeIf(pos -> getInstance().isProtectedArenaBlock(event.getLevel(), pos));
    }

    /**
     * True as soon as any unfinished session's protectsBlock accepts the position.
     */
    private boolean isProtectedArenaBlock(LevelAccessor level, BlockPos pos) {
        for (ArenaSession session : sessions) {
            if (!session.isFinished() && session.protectsBlock(level, pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removing through the iterator lets finished sessions leave the list during the walk without
     * a concurrent-modification error. cleanup runs once, just before removal.
     */
    private void tick() {
        Iterator<ArenaSession> it = sessions.iterator();
        while (it.hasNext()) {
            ArenaSession s = it.next();
            s.tick();
            if (s.isFinished()) {
                s.cleanup();
                it.remove();
            }
        }
    }
}
