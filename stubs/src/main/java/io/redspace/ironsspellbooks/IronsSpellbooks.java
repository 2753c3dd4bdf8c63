// Stand-in for Iron's Spellbooks as a loaded mod: its registers, the attributes it gives players and
// its game event handlers.
package io.redspace.ironsspellbooks;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.effect.guiding_bolt.GuidingBoltManager;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("irons_spellbooks")
public class IronsSpellbooks {
    public IronsSpellbooks() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        AttributeRegistry.ATTRIBUTES.register(bus);
        SchoolRegistry.SCHOOLS.register(bus);
        SpellRegistry.SPELLS.register(bus);
        EntityRegistry.ENTITIES.register(bus);
        ItemRegistry.ITEMS.register(bus);
        bus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class,
                e -> e.put(EntityRegistry.FROZEN_HUMANOID.get(), LivingEntity.m_21183_().m_22265_()));
        bus.addListener(EventPriority.NORMAL, false, EntityAttributeModificationEvent.class, e -> {
            // Players get only these eleven attributes in this stub, while Iron's Spellbooks has
            // more, such as mana regeneration and cooldown reduction.
            for (var attribute : java.util.List.of(AttributeRegistry.MAX_MANA, AttributeRegistry.SPELL_POWER, AttributeRegistry.SPELL_RESIST,
                    AttributeRegistry.FIRE_SPELL_POWER, AttributeRegistry.ICE_SPELL_POWER, AttributeRegistry.EVOCATION_SPELL_POWER, AttributeRegistry.ELDRITCH_SPELL_POWER,
                    AttributeRegistry.FIRE_MAGIC_RESIST, AttributeRegistry.ICE_MAGIC_RESIST, AttributeRegistry.EVOCATION_MAGIC_RESIST, AttributeRegistry.ELDRITCH_MAGIC_RESIST)) {
                e.add(EntityType.f_20532_, attribute.get());
            }
        });
        MinecraftForge.EVENT_BUS.register(MagicData.class);
        MinecraftForge.EVENT_BUS.register(GuidingBoltManager.class);
    }
}
