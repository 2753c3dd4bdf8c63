// Stand-in for Minecraft 1.20.1's LivingEntity: health, attributes, effects, equipment, damage in
// Forge's order (attack, hurt, health, death, drops, experience), healing, falling and movement.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    protected boolean f_20890_;
    public int f_20916_;
    public int f_20919_;
    private Player lastHurtByPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    // Health

    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    @Override public boolean m_6087_() { return !m_213877_(); }

    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        amount = MinecraftForge.EVENT_BUS.post(event) ? 0 : event.getAmount();
        if (amount > 0 && health > 0) m_21153_(health + amount);
    }

    // Attributes

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_() + " on " + this);
        return instance.m_22135_();
    }

    // Effects

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; }

    /**
     * This stub has no applicability check and posts no Forge effect events, while the real method
     * asks whether the effect can apply and posts those events.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), new MobEffectInstance(effect));
            return true;
        }
        return old.m_19558_(effect);
    }

    private void tickEffects() {
        activeEffects.values().removeIf(e -> !e.m_19552_());
        m_6842_(m_21023_(MobEffects.f_19609_)); // the invisibility effect sets the invisible flag
    }

    // Equipment

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    // Damage

    public void m_6703_(LivingEntity attacker) { if (attacker instanceof Player p) lastHurtByPlayer = p; }
    /**
     * Only removal and the invulnerable flag count here, while the real check also covers fire
     * immunity, creative players and fall-immune types.
     */
    public boolean m_6673_(DamageSource source) { return m_213877_() || m_20147_() && !source.m_269533_(DamageSource.BYPASSES_INVULNERABILITY); }
    protected SoundEvent getHurtSound(DamageSource source) { return null; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        boolean fresh;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20916_ = 10;
            fresh = true;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        if (fresh) m_9236_().m_7605_(this, (byte) 2);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /**
     * Armour, enchantment protection, absorption and LivingDamageEvent are skipped here, while the
     * real method applies them.
     */
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(event) ? 0 : event.getAmount();
        if (amount <= 0) return;
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(DamageSource.BYPASSES_RESISTANCE)) {
            amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        }
        if (amount != 0) m_21153_(health - amount);
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (m_9236_() instanceof ServerLevel level) {
            dropAllDeathLoot(level, source);
            level.m_7605_(this, (byte) 3);
        }
    }

    private void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : deathDrops()) {
            if (!stack.m_41619_()) drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack));
        }
        // The looting level is always 0 here, and this event comes before the experience event,
        // which is the reverse of the real order.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, drops, 0, lastHurtByPlayer != null))) {
            drops.forEach(level::m_7967_);
        }
        if (lastHurtByPlayer != null || this instanceof Player) {
            // Only the event is posted, and no experience orbs come from its amount, while the
            // real drop awards them.
            MinecraftForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, lastHurtByPlayer, m_213860_()));
        }
    }

    /** The loot this entity leaves when it dies. */
    protected List<ItemStack> deathDrops() { return new ArrayList<>(equipment.values()); }

    public int m_213860_() { return 0; }

    // Ticking

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_20916_ > 0) f_20916_--;
        if (m_21224_()) {
            tickDeath();
            return;
        }
        tickEffects();
        if (!m_9236_().f_46443_) travel();
    }

    protected void tickDeath() {
        // Removal here neither checks for the server side nor broadcasts an entity event first,
        // while the real method does both.
        if (++f_20919_ >= 20 && !(this instanceof Player) && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    protected boolean hasGravity() { return !m_20068_(); }

    /** Moves by the motion with collisions, then applies gravity and drag to the motion. */
    protected void travel() {
        Vec3 delta = m_20184_();
        if (f_19794_) {
            m_146884_(m_20182_().m_82549_(delta));
            return;
        }
        Vec3 moved = move(delta);
        // The factors are fixed here, while the real travel reads the slipperiness of the block
        // underfoot and handles fluids and flight. The 0.546 is 0.6 × 0.91, the value for an
        // ordinary block.
        double friction = m_20096_() ? 0.546 : 0.91;
        m_20334_(moved.f_82479_ * friction, (moved.f_82480_ - (hasGravity() ? 0.08 : 0.0)) * 0.98, moved.f_82481_ * friction);
    }

    /** Moves the box by delta, stopping at solid blocks axis by axis; answers the motion that was kept. */
    public Vec3 move(Vec3 delta) {
        AABB box = m_20191_();
        Level level = m_9236_();
        double dy = collide(level, box, 1, delta.f_82480_);
        box = box.m_82386_(0, dy, 0);
        // X always resolves before Z here, while the real collision takes Z first when its motion
        // is larger and can step up low ledges.
        double dx = collide(level, box, 0, delta.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        double dz = collide(level, box, 2, delta.f_82481_);
        box = box.m_82386_(0, 0, dz);
        m_6034_((box.f_82288_ + box.f_82291_) / 2, box.f_82289_, (box.f_82290_ + box.f_82293_) / 2);
        m_6853_(delta.f_82480_ < 0 && dy != delta.f_82480_);
        checkFallDamage(dy);
        return new Vec3(dx != delta.f_82479_ ? 0 : dx, dy != delta.f_82480_ ? 0 : dy, dz != delta.f_82481_ ? 0 : dz);
    }

    private static double collide(Level level, AABB box, int axis, double d) {
        if (d == 0) return 0;
        AABB swept = box.m_82369_(new Vec3(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0));
        for (int x = (int) Math.floor(swept.f_82288_); x < Math.ceil(swept.f_82291_); x++)
            for (int y = (int) Math.floor(swept.f_82289_); y < Math.ceil(swept.f_82292_); y++)
                for (int z = (int) Math.floor(swept.f_82290_); z < Math.ceil(swept.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Any block with a non-empty collision shape counts as a full cube here, while
                    // real collision uses the exact shape.
                    if (level.m_8055_(pos).m_60812_(level, pos).m_83281_()) continue;
                    double[] lo = {x, y, z}, boxLo = {box.f_82288_, box.f_82289_, box.f_82290_}, boxHi = {box.f_82291_, box.f_82292_, box.f_82293_};
                    boolean overlaps = true;
                    for (int other = 0; other < 3; other++) {
                        if (other != axis && (boxHi[other] <= lo[other] + 1.0E-7 || boxLo[other] >= lo[other] + 1 - 1.0E-7)) overlaps = false;
                    }
                    if (!overlaps) continue;
                    if (d > 0 && lo[axis] >= boxHi[axis] - 1.0E-7) d = Math.min(d, lo[axis] - boxHi[axis]);
                    if (d < 0 && lo[axis] + 1 <= boxLo[axis] + 1.0E-7) d = Math.max(d, lo[axis] + 1 - boxLo[axis]);
                }
        return d;
    }

    private void checkFallDamage(double dy) {
        if (m_20096_()) {
            // The landing block has no say here, while in the real game the fall passes through
            // that block, which may change the damage.
            if (f_19789_ > 0) m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
            f_19789_ = 0;
        } else if (dy < 0) {
            f_19789_ -= (float) dy;
        }
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Jump boost does not raise the safe height here, while the real calculation subtracts it
        // and also exempts fall-immune types.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    // NBT

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        super.m_20240_(tag);
        // Only health is written here, while the real save also stores attributes, active effects,
        // and hurt and death timers.
        tag.m_128350_("Health", health);
        tag.m_128379_("Dead", f_20890_);
        return tag;
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        f_20890_ = tag.m_128471_("Dead");
    }

    /**
     * These hooks are empty in this stub, so no synced data is defined and nothing passes through
     * them, unlike the real class.
     */
    @Override protected void m_8097_() { }
    @Override protected void m_7378_(CompoundTag tag) { }
    @Override protected void m_7380_(CompoundTag tag) { }
}
