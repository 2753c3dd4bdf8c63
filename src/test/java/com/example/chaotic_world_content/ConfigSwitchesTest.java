/*
 * Boots the game with overrides that switch several spells and features off, give a bone corridor
 * damage that is not a number, turn unstable content off and list forbidden loot, then checks
 * their effects. A spell and an item under demo_spells are registered by hand to act as unstable
 * content. One test checks a switched-off spell's config, cast and item features. One rolls a
 * fixed loot table and checks which stacks survive. One runs the mixin handler that filters a
 * school's spell list.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.mixin.irons_spellbooks.SpellRegistryAvailabilityMixin;
import com.example.chaotic_world_content.spells.TiredPacifyRuntime;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.spells.fire.MagmaBombSpell;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class ConfigSwitchesTest extends GameTest {
    /**
     * The demo_spells namespace is what the checks below treat as unstable.
     */
    static final ResourceLocation GLITCH = new ResourceLocation("demo_spells", "glitch_projectiles");
    /**
     * A magma bomb reporting GLITCH as its id, so it joins the fire school beside the real magma
     * bomb.
     */
    static final AbstractSpell UNSTABLE_SPELL = new MagmaBombSpell() {
        public ResourceLocation getSpellResource() { return GLITCH; }
    };
    static final Item UNSTABLE_ITEM = new Item(new Item.Properties());

    @BeforeAll
    static void start() {
        // "lots" is not a number, and sansDamage for bone_corridor is expected to read 1.0. The
        // forbidden item list mixes an invalid id with minecraft:stick.
        boot("", "x_slash.enabled=false", "fire_shock.enabled=false", "sans.bad_time.enabled=false", "tired.enabled=false",
                "sans.bone_corridor.damage=lots", "unstable.enabled=false",
                "loot.forbidden_items=Not An Id,minecraft:stick", "loot.forbidden_spells=bielgg_spells:snowgrave");
        // What the demo_spells mod would register.
        SpellRegistry.registry().register(GLITCH, UNSTABLE_SPELL);
        ForgeRegistries.ITEMS.register(new ResourceLocation("demo_spells", "glitch_shard"), UNSTABLE_ITEM);
    }

    static ItemStack item(String id) { return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id))); }

    static ItemStack holding(ItemStack stack, AbstractSpell spell) {
        // Writes into stack a container made with (1, true, false) that holds spell at level 1,
        // and returns the same stack.
        ISpellContainer.create(1, true, false).addSpell(spell, 1, false, stack);
        return stack;
    }

    @Test
    void aSwitchSetOffDeprecatesItsSpellStopsItsCastAndItsFeature() {
        var player = player("Switcher", 0, 0);
        var xSlash = spell("x_slash").getDefaultConfig();
        // x_slash is off, so its config is deprecated and uncraftable. bad_time is off, while
        // bone_volley, which was not switched, stays enabled.
        assertTrue(xSlash.deprecated && !xSlash.allowCrafting && !spell("bad_time").isEnabled() && spell("bone_volley").isEnabled());
        assertEquals(1.0F, LightweightConfig.sansDamage(new ResourceLocation("bielgg_spells", "bone_corridor")));
        List<ItemStack> inventory = player.m_150109_().f_35974_;
        inventory.set(0, holding(item("diamond_sword"), spell("x_slash")));
        inventory.get(0).m_41784_().m_128379_("QuillSwordSpellSlot", true);
        inventory.set(1, item("iron_axe"));
        // With x_slash switched off, casting from the main hand is refused even though the sword
        // carries it.
        assertFalse(host.castFromHand(player));

        // The sword loses its spell wheel, the axe (rude buster on) gets one; no mob turns tired.
        var tired = spawn(EntityType.f_20501_, 20, 0);
        // A zombie at 6 health, left for 20 ticks with tired.enabled=false, must get neither the
        // f_19599_ effect nor become pacifiable.
        tired.m_21153_(6);
        tick(20);
        assertFalse(ISpellContainer.isSpellContainer(inventory.get(0)));
        assertTrue(ISpellContainer.isSpellContainer(inventory.get(1)));
        assertFalse(tired.m_21023_(MobEffects.f_19599_) || TiredPacifyRuntime.canPacify(tired));
    }

    @Test
    void rolledLootLosesForbiddenAndUnstableContent() {
        ItemStack kept = holding(item("irons_spellbooks:scroll"), spell("pacify"));
        var table = new LootTable(List.of(item("stick"), new ItemStack(UNSTABLE_ITEM), item("rotten_flesh"),
                holding(item("irons_spellbooks:scroll"), UNSTABLE_SPELL), holding(item("irons_spellbooks:scroll"), spell("snowgrave")), kept));
        // Of six stacks only two survive, in table order. Stick is a forbidden id, the shard and
        // the GLITCH scroll are unstable content, and the snowgrave scroll holds a forbidden
        // spell.
        List<ItemStack> loot = table.m_230922_(new LootContext(overworld(), RandomSource.m_216327_()));
        assertEquals(2, loot.size());
        assertTrue(loot.get(0).m_41720_() == item("rotten_flesh").m_41720_() && ItemStack.m_150942_(kept, loot.get(1)));
    }

    @Test
    void unstableSpellsLeaveTheSchoolListsWhileUnstableContentIsOff() throws Exception {
        assertFalse(ContentAvailability.isSpellAvailable(GLITCH));
        // SpellRegistryAvailabilityMixin's handler on getSpellsForSchool's return.
        var fire = SchoolRegistry.getSchool(SchoolRegistry.FIRE_RESOURCE);
        // The callback starts with the unfiltered fire list, as the mixin would receive it, and
        // the handler replaces its return value.
        var cir = new CallbackInfoReturnable<>("getSpellsForSchool", true, SpellRegistry.getSpellsForSchool(fire));
        ContentTest.handler(SpellRegistryAvailabilityMixin.class, "bielggSpells$filterDisabledSchoolSpells").invoke(null, fire, cir);
        // Only the registered magma bomb remains once GLITCH is filtered out.
        assertEquals(List.of(SpellRegistry.MAGMA_BOMB_SPELL.get()), cir.getReturnValue());
    }
}
