/*
 * Persists, across server restarts, which mob UUIDs each owner UUID has bound and how many death
 * notices are waiting for each owner. get loads or creates the single instance from the data
 * storage of the level returned by the server's m_129783_, under "bielgg_pacified_mobs". load and
 * m_7176_ are inverse NBT mappings. Every mutator that changes state marks the data dirty so it is
 * saved.
 */
package com.example.chaotic_world_content.spells;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class PacifySavedData extends SavedData {
    private final Map<UUID, Set<UUID>> bindings = new HashMap<>();
    private final Map<UUID, Integer> pendingDeathNotices = new HashMap<>();

    public static PacifySavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(PacifySavedData::load, PacifySavedData::new, "bielgg_pacified_mobs");
    }

    public static PacifySavedData load(CompoundTag root) {
        PacifySavedData data = new PacifySavedData();

        // The list type ids follow the NBT standard: 10 reads compound entries and 11 reads
        // int-array UUIDs. An owner with an empty Mobs list still gets an empty set.
        for(Tag raw : root.m_128437_("Bindings", 10)) {
            CompoundTag entry = (CompoundTag)raw;
            UUID owner = entry.m_128342_("Owner");
            Set<UUID> mobs = data.bindings.computeIfAbsent(owner, (ignored) -> new HashSet<>());

            for(Tag mob : entry.m_128437_("Mobs", 11)) {
                mobs.add(NbtUtils.m_129233_(mob));
            }
        }

        for(Tag raw : root.m_128437_("PendingNotices", 10)) {
            CompoundTag entry = (CompoundTag)raw;
            data.pendingDeathNotices.put(entry.m_128342_("Owner"), entry.m_128451_("Count"));
        }

        return data;
    }

    public void add(UUID owner, UUID mob) {
        // The data is marked dirty even when the mob was already in the set.
        this.bindings.computeIfAbsent(owner, (ignored) -> new HashSet<>()).add(mob);
        this.m_77762_();
    }

    public boolean remove(UUID owner, UUID mob) {
        Set<UUID> mobs = this.bindings.get(owner);
        boolean removed = mobs != null && mobs.remove(mob);
        // An owner whose last mob is removed is dropped entirely, so count later returns 0 through
        // the default.
        if (mobs != null && mobs.isEmpty()) {
            this.bindings.remove(owner);
        }

        if (removed) {
            this.m_77762_();
        }

        return removed;
    }

    public int count(UUID owner) {
        return this.bindings.getOrDefault(owner, Set.of()).size();
    }

    public void queueDeathNotice(UUID owner) {
        // Notices accumulate; for example, three deaths before the owner is checked store a count
        // of 3.
        this.pendingDeathNotices.merge(owner, 1, Integer::sum);
        this.m_77762_();
    }

    public int consumeDeathNotices(UUID owner) {
        // Reading also clears the count, so a second call returns 0 until new notices are queued.
        Integer count = this.pendingDeathNotices.remove(owner);
        if (count != null) {
            this.m_77762_();
        }

        return count == null ? 0 : count;
    }

    /**
     * Bindings and pending notices are written as two separate lists of compounds, each keyed by
     * the owner UUID, in the same layout that load reads.
     */
    public CompoundTag m_7176_(CompoundTag root) {
        ListTag list = new ListTag();
        this.bindings.forEach((owner, mobs) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Owner", owner);
            ListTag mobList = new ListTag();
            mobs.forEach((mob) -> mobList.add(NbtUtils.m_129226_(mob)));
            entry.m_128365_("Mobs", mobList);
            list.add(entry);
        });
        root.m_128365_("Bindings", list);
        ListTag notices = new ListTag();
        this.pendingDeathNotices.forEach((owner, count) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Owner", owner);
            entry.m_128405_("Count", count);
            notices.add(entry);
        });
        root.m_128365_("PendingNotices", notices);
        return root;
    }
}
