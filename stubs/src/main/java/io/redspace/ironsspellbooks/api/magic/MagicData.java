// Stand-in for Iron's Spellbooks' MagicData: an entity's mana, cooldowns and cast in progress. Its
// tick handler advances casts: onServerCastTick every tick, then onCast (LONG) and
// onServerCastComplete when the cast time runs out.
package io.redspace.ironsspellbooks.api.magic;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MagicData {
    private static final Map<LivingEntity, MagicData> DATA = new WeakHashMap<>();

    private final PlayerCooldowns cooldowns = new PlayerCooldowns();
    private float mana = 100;
    private AbstractSpell castingSpell;
    private int castingLevel;
    private int castDuration;
    private int castDurationRemaining;
    private CastSource castSource = CastSource.NONE;
    private boolean triggerCooldown;
    private Object additionalCastData;

    public static synchronized MagicData getPlayerMagicData(LivingEntity entity) { return DATA.computeIfAbsent(entity, e -> new MagicData()); }

    public float getMana() { return mana; }
    public void setMana(float mana) { this.mana = Math.max(0, mana); }
    public PlayerCooldowns getPlayerCooldowns() { return cooldowns; }
    public boolean isCasting() { return castingSpell != null; }
    public AbstractSpell getCastingSpell() { return castingSpell; }
    public int getCastingSpellLevel() { return castingLevel; }
    public int getCastDuration() { return castDuration; }
    public int getCastDurationRemaining() { return castDurationRemaining; }
    public Object getAdditionalCastData() { return additionalCastData; }
    public void setAdditionalCastData(Object data) { additionalCastData = data; }

    /**
     * The slot argument is not kept here; Iron's Spellbooks stores it as the cast's equipment
     * slot.
     */
    public void initiateCast(AbstractSpell spell, int level, int duration, CastSource source, String slot, boolean triggerCooldown) {
        this.castingSpell = spell;
        this.castingLevel = level;
        this.castDuration = duration;
        this.castDurationRemaining = duration;
        this.castSource = source;
        this.triggerCooldown = triggerCooldown;
    }

    public void resetCastingState() {
        castingSpell = null;
        castingLevel = 0;
        castDuration = 0;
        castDurationRemaining = 0;
        castSource = CastSource.NONE;
        additionalCastData = null;
    }

    @SubscribeEvent
    public static void tickCasting(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        MagicData data;
        synchronized (MagicData.class) { data = DATA.get(entity); }
        if (data == null) return;
        data.cooldowns.tick();
        if (!data.isCasting()) return;
        AbstractSpell spell = data.castingSpell;
        int level = data.castingLevel;
        data.castDurationRemaining--;
        spell.onServerCastTick(entity.m_9236_(), level, entity, data);
        if (data.castingSpell == spell && data.castDurationRemaining <= 0) {
            boolean cooldown = data.triggerCooldown;
            if (spell.getCastType() == CastType.LONG) spell.onCast(entity.m_9236_(), level, entity, data.castSource, data);
            spell.onServerCastComplete(entity.m_9236_(), level, entity, data, false);
            if (cooldown) data.cooldowns.addCooldown(spell, spell.getSpellCooldown());
        }
    }

    public static class PlayerCooldowns {
        private final Map<String, Integer> remaining = new HashMap<>();

        public boolean isOnCooldown(AbstractSpell spell) { return remaining.getOrDefault(spell.getSpellId(), 0) > 0; }
        public void addCooldown(AbstractSpell spell, int ticks) { if (ticks > 0) remaining.put(spell.getSpellId(), ticks); }
        void tick() { remaining.replaceAll((k, v) -> v - 1); remaining.values().removeIf(v -> v <= 0); }
    }
}
