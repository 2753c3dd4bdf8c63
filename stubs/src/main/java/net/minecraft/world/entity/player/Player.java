// Stand-in for Minecraft 1.20.1's Player: inventory-backed equipment, abilities, experience, messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final String name;
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public int f_36079_;
    /** Messages this player was sent, chat and action bar alike, in order. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level, UUID id, String name) {
        super(EntityType.f_20532_, level);
        this.uuid = id;
        this.name = name;
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public String getGameProfileName() { return name; }
    @Override public String m_6302_() { return name; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    @Override public float eyeHeight() { return 1.62F; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Unlike Minecraft's, ignores gamerules turning off drowning, fall, fire and freeze
        // damage.
        return super.m_6673_(source) || abilities.f_35934_ && !source.m_269533_(DamageSource.BYPASSES_INVULNERABILITY);
    }

    /** Players who may fly take no fall damage, and Forge posts no fall event for them. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Forge's posts PlayerFlyableFallEvent here for a player who may fly; this posts nothing.
        return !abilities.f_35936_ && super.m_142535_(distance, multiplier, source);
    }

    /** Forge posts PlayerTickEvent before and after the player's own tick. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override protected boolean hasGravity() { return super.hasGravity() && !abilities.f_35935_; }

    /** A flying player's vertical motion dies away instead of carrying it on. */
    @Override
    protected void travel() {
        double dy = m_20184_().f_82480_;
        super.travel();
        // Unlike Minecraft, flying does not reset the fall distance.
        if (abilities.f_35935_) m_20334_(m_20184_().f_82479_, dy * 0.6, m_20184_().f_82481_);
    }

    @Override
    protected List<ItemStack> deathDrops() { return new ArrayList<>(); }

    /**
     * Minecraft's gives seven per level, at most 100, none under keepInventory or in spectator.
     */
    @Override public int m_213860_() { return Math.min(f_36079_, 100); }

    /**
     * Minecraft's also updates level and progress, and Forge posts PlayerXpEvent.XpChange first.
     */
    public void m_6756_(int points) { f_36079_ += points; }

    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    @Override public void m_213846_(Component message) { messages.add(message); }

    /** Right click on an entity: Forge's EntityInteract first, which can take the click. */
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        // Unlike Minecraft's, never hands an uncancelled click to the target or held item.
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return InteractionResult.PASS;
    }
}
