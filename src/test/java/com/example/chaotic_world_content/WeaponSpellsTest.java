/*
 * Tests the two weapon spells, Rude Buster from axes and X Slash from swords, on a host booted
 * with cataclysm loaded for its stunned effect. Weapons are recognised from their item, or on
 * tooltips also from their display name. They get a one-slot spell wheel when created, when their
 * tooltip is built, or while in a player's inventory, and a container that is not a wheel is
 * rebuilt into one. Other tests check each spell's damage, area and timing, the tree felling and
 * spread limits, the wrong-weapon warnings, and the wooden thorn that oak leaves can drop.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WeaponSpellsTest extends GameTest {
    @BeforeAll
    static void start() {
        boot("cataclysm");
        // Plain items that are weapons only by the forge tools tags (test resources) or by their path.
        for (String id : List.of("cleaver", "sabre", "war_axe", "long_sword")) ForgeRegistries.ITEMS.register(new ResourceLocation("bielgg_test", id), new Item(new Item.Properties()));
    }

    /**
     * An id without a namespace resolves to minecraft, as ResourceLocation does.
     */
    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)); }

    /**
     * A stack counts as having a wheel exactly when it carries a spell container.
     */
    static boolean wheel(ItemStack stack) { return ISpellContainer.isSpellContainer(stack); }

    /**
     * Building tooltip lines with a null player runs the tooltip handlers, where a missing wheel
     * can be attached; the same stack is returned for chaining.
     */
    static ItemStack tooltip(ItemStack stack) { stack.m_41651_(null, TooltipFlag.f_256752_); return stack; }

    /** A player at x, z holding the weapon, its wheel holding the spell. */
    static ServerPlayer armed(String name, double x, double z, String weapon, String spell) {
        ServerPlayer player = player(name, x, z);
        ItemStack stack = new ItemStack(item(weapon));
        // A new weapon already has its wheel, so get returns it and the spell goes in at level 1.
        ISpellContainer.get(stack).addSpell(spell(spell), 1, false, stack);
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        return player;
    }

    static Zombie target(double x, double z) {
        Zombie zombie = spawn(EntityType.f_20501_, x, z);
        // Raising max health to 100 and filling it makes each hit readable as 100 minus the
        // damage.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(100);
        zombie.m_21153_(100);
        return zombie;
    }

    static void fill(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) overworld().m_46597_(pos.m_7949_(), block.m_49966_());
    }

    static int count(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        int n = 0;
        // Both corners are included, so 600 to 608 spans 9 positions per axis.
        for (BlockPos pos : BlockPos.m_121940_(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1))) if (overworld().m_8055_(pos).m_60713_(block)) n++;
        return n;
    }

    /**
     * Messages are flattened to their text for comparison with the warning strings.
     */
    static List<String> messages(ServerPlayer player) { return player.messages.stream().map(Component::getString).toList(); }

    @Test
    void rudeBusterFromAnAxeHurtsAndStunsAroundItsTargetAndFellsTheTreeItHits() {
        ServerPlayer caster = armed("Ann", 0.5, 0.5, "iron_axe", "rude_buster");
        // target is 8 blocks straight ahead, near is 2 blocks to its side and far is 4, so the hit
        // area reaches 2 blocks but not 4.
        Zombie target = target(0.5, 8.5), near = target(2.5, 8.5), far = target(4.5, 8.5);
        lookAt(caster, target);
        ServerPlayer feller = armed("Ben", 100.5, 0.5, "iron_axe", "rude_buster");
        // The leaves form a 3 by 2 by 3 crown over a five-block trunk; the lone block at x 103 is
        // cut off by the empty column at x 102.
        fill(Blocks.f_50050_, 99, 68, 5, 101, 69, 7);
        fill(Blocks.f_49999_, 100, 64, 6, 100, 68, 6);
        fill(Blocks.f_49999_, 103, 64, 6, 103, 64, 6); // a log the tree does not touch
        // Aiming at the middle of the trunk makes Ben's cast hit the tree.
        feller.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(100.5, 65.5, 6.5));

        assertTrue(host.castFromHand(caster) && host.castFromHand(feller));
        tick(30);

        MobEffect stunned = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cataclysm", "stunned"));
        // 15 at level 1 plus the iron axe's attack modifier (6 + 2).
        for (Zombie hit : List.of(target, near)) {
            // 100 - (15 + 6 + 2) = 77, for the aimed target and for the one 2 blocks away alike.
            assertEquals(77, hit.m_21223_(), 0.01);
            assertTrue(hit.m_21023_(stunned));
        }
        assertEquals(100, far.m_21223_());
        assertFalse(far.m_21023_(stunned));
        // The whole tree, trunk and crown, is gone from the box.
        assertEquals(0, count(Blocks.f_49999_, 99, 64, 5, 101, 69, 7) + count(Blocks.f_50050_, 99, 64, 5, 101, 69, 7));
        assertEquals(1, count(Blocks.f_49999_, 103, 64, 6, 103, 64, 6));
        // Five oak_log items lie in the box, as many as the trunk had blocks.
        assertEquals(5, overworld().m_6443_(ItemEntity.class, new AABB(97, 60, 3, 104, 72, 10), e -> e.m_32055_().m_150930_(item("oak_log"))).size());
    }

    @Test
    void xSlashFromASwordSendsTwoSlashesTenTicksApartEachHurtingOnce() {
        ServerPlayer caster = armed("Cid", 200.5, 0.5, "diamond_sword", "x_slash");
        Zombie target = target(200.5, 6.5);
        int[] hits = {0};
        // Counts attack events on the target only, so a slash that struck it twice would push the
        // total past 2.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingAttackEvent.class, e -> hits[0] += e.getEntity() == target ? 1 : 0);
        lookAt(caster, target);
        assertTrue(host.castFromHand(caster));
        // After 24 ticks only the first slash has landed (91); 12 ticks on, the second, ten ticks
        // behind it, has brought the total to 82.
        tick(24);
        // 3 at level 1 plus the diamond sword's attack modifier (3 + 3).
        assertEquals(91, target.m_21223_(), 0.01);
        tick(12);
        assertEquals(82, target.m_21223_(), 0.01);
        tick(40);
        // Long after both slashes, exactly two attack events show that each slash hurt the target
        // once.
        assertEquals(2, hits[0]);
    }

    @Test
    void eachSpellRefusesOtherWeaponsWithAWarningRudeBustersAtMostEveryTenTicks() {
        ServerPlayer player = armed("Dan", 300.5, 0.5, "iron_axe", "x_slash");
        tick(11);
        // With x_slash on an axe, casting from the hand fails, and each try warns, even two in the
        // same tick.
        assertFalse(host.castFromHand(player));
        assertFalse(host.castFromHand(player));
        assertEquals(List.of("This spell requires a Sword-Type weapon to cast", "This spell requires a Sword-Type weapon to cast"), messages(player));
        player.messages.clear();
        // The axe holds X Slash, not Rude Buster.
        assertFalse(host.cast(player, spell("rude_buster"), 1));
        assertFalse(host.cast(player, spell("rude_buster"), 1));
        tick(10);
        assertFalse(host.cast(player, spell("rude_buster"), 1));
        assertEquals(1, player.messages.size());
        // 11 ticks after the first warning a new one is allowed, so the empty hand's Axe-Type
        // warning is the second in the list; a warning at tick t silences those up to t + 10.
        tick(1);
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        assertFalse(host.cast(player, spell("rude_buster"), 1));
        assertEquals(List.of("This spell requires an Axe-Type weapon to cast", "This spell requires an Axe-Type weapon to cast"), messages(player));
    }

    @Test
    void axesAndSwordsGetAOneSlotWheelWhenMadeOnTooltipsAndInTheInventory() {
        ItemStack axe = new ItemStack(item("iron_axe")), sword = new ItemStack(item("diamond_sword"));
        for (ItemStack stack : List.of(axe, sword)) {
            ISpellContainer container = ISpellContainer.get(stack);
            // New axes and swords come with a wheel of one slot that need not be equipped.
            assertTrue(container.isSpellWheel() && !container.mustEquip() && container.getMaxSpellCount() == 1, stack.toString());
        }
        assertFalse(wheel(new ItemStack(item("stick"))));
        // Once the container is removed, building the tooltip attaches it again.
        ISpellContainer.remove(axe);
        assertTrue(wheel(tooltip(axe)));

        ServerPlayer player = player("Eve", 400.5, 0.5);
        // A sword without a container, sitting in the inventory, gets one back within 20 ticks.
        player.m_150109_().f_35974_.set(5, sword);
        ISpellContainer.remove(sword);
        tick(20);
        assertTrue(wheel(sword));
    }

    @Test
    void weaponsAreKnownByClassTagAndPathAndByNameOnlyOnTooltips() {
        for (String id : List.of("bielgg_test:cleaver", "bielgg_test:sabre", "bielgg_test:war_axe", "bielgg_test:long_sword")) {
            // Each of these plain items counts as a weapon.
            assertTrue(wheel(new ItemStack(item(id))), id);
        }
        // A pickaxe gets no wheel, even when its tooltip is built.
        assertFalse(wheel(tooltip(new ItemStack(item("diamond_pickaxe")))));
        for (String name : List.of("Battle Axe", "Old Sword")) {
            ItemStack named = new ItemStack(item("stick")).m_41714_(Component.m_237113_(name));
            // A named stick loaded from its saved form gets no wheel when its capabilities attach.
            assertFalse(wheel(ItemStack.m_41712_(named.m_41739_(new CompoundTag()))), name);
            // The tooltip path also reads the display name, so the same named stick gains a wheel
            // there.
            assertTrue(wheel(tooltip(named)), name);
        }
        // Both names contain "axe" inside a word, yet neither gets a wheel, so the name is not
        // matched as a plain substring.
        for (String name : List.of("Ice Pickaxe", "Waxed Copper")) assertFalse(wheel(tooltip(new ItemStack(item("stick")).m_41714_(Component.m_237113_(name)))), name);
    }

    @Test
    void aContainerThatIsNoWheelIsRebuiltKeepingItsSpells() {
        for (String weapon : List.of("iron_axe", "diamond_sword")) {
            ItemStack stack = new ItemStack(item(weapon));
            // A three-slot container that is not a wheel and must be equipped, holding x_slash at
            // level 5 and rude_buster at level 2.
            ISpellContainer old = ISpellContainer.create(3, false, true);
            old.addSpell(spell("x_slash"), 5, true, null);
            old.addSpell(spell("rude_buster"), 2, false, null);
            ISpellContainer.set(stack, old);
            // Building the tooltip triggers the rebuild.
            ISpellContainer rebuilt = ISpellContainer.get(tooltip(stack));
            assertTrue(rebuilt.isSpellWheel() && !rebuilt.mustEquip(), weapon);
            // The rebuild keeps the old size of 3 instead of one slot, and each spell keeps its
            // level, its index and the flag given to addSpell.
            assertEquals(3, rebuilt.getMaxSpellCount());
            assertEquals(List.of(new SpellSlot(spell("x_slash"), 5, 0, true), new SpellSlot(spell("rude_buster"), 2, 1, false)), rebuilt.getActiveSpells());
        }
    }

    @Test
    void theSpreadStopsAtItsLimitAndTakesOnlyTheSameBlockUnlessItIsATree() {
        // Two solid 9 by 9 by 9 cubes of 729 blocks each; in the second, one block is replaced by
        // f_50087_, leaving 728 of the fill block.
        fill(Blocks.f_49999_, 600, 64, 4, 608, 72, 12);
        fill(Blocks.f_50705_, 700, 64, 4, 708, 72, 12);
        fill(Blocks.f_50087_, 705, 65, 5, 705, 65, 5);
        for (int x : new int[]{604, 704}) {
            ServerPlayer player = armed("P" + x, x + 0.5, 0.5, "iron_axe", "rude_buster");
            // Each player aims at the near face of its cube, at z 4.
            player.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(x + 0.5, 65.5, 4));
            assertTrue(host.castFromHand(player));
        }
        tick(30);
        // Logs break beyond 48 but not past 512, while the other block stops at 48 or fewer, so
        // the tree limit is the larger one.
        int logs = 729 - count(Blocks.f_49999_, 600, 64, 4, 608, 72, 12);
        int planks = 728 - count(Blocks.f_50705_, 700, 64, 4, 708, 72, 12);
        assertTrue(logs > 48 && logs <= 512, "logs broken: " + logs);
        assertTrue(planks > 0 && planks <= 48, "planks broken: " + planks);
        // The different block inside the cube is left standing by the spread.
        assertEquals(1, count(Blocks.f_50087_, 705, 65, 5, 705, 65, 5));
    }

    @Test
    void oakLeavesBrokenOutsideCreativeCanDropAWoodenThornWhoseTooltipTellsItsSource() {
        ServerPlayer player = player("Gus", 800.5, 0.5);
        fill(Blocks.f_50050_, 801, 64, 0, 803, 64, 0);
        // The drop roll comes from the player's f_19796_ source: 0.0024 is under the 0.25% chance
        // and drops a thorn, 0.0025 is not under it and drops none, and in creative even a roll of
        // 0 drops nothing.
        player.f_19796_ = fixed(0.0024F);
        player.f_8941_.m_9280_(new BlockPos(801, 64, 0));
        player.f_19796_ = fixed(0.0025F);
        player.f_8941_.m_9280_(new BlockPos(802, 64, 0));
        player.m_143403_(GameType.CREATIVE);
        player.f_19796_ = fixed(0F);
        player.f_8941_.m_9280_(new BlockPos(803, 64, 0));
        // All three leaves are broken whether or not they drop anything.
        assertEquals(0, count(Blocks.f_50050_, 801, 64, 0, 803, 64, 0));
        List<ItemEntity> thorns = overworld().m_6443_(ItemEntity.class, new AABB(798, 60, -3, 806, 68, 3), e -> e.m_32055_().m_150930_(ShadowMagicRegistry.WOODEN_THORN.get()));
        assertEquals(1, thorns.size());
        // The single thorn lies at x 801, the leaf broken with the 0.0024 roll.
        assertEquals(801, thorns.get(0).m_20183_().m_123341_());

        List<String> lines = new ItemStack(ShadowMagicRegistry.WOODEN_THORN.get()).m_41651_(null, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
        // The tooltip gives the name, the source and the chance written as a percent.
        assertEquals(List.of("Wooden Thorn", "Rare drop from breaking Oak Leaves.", "Drop chance: 0.25% per leaf."), lines);
    }

    static RandomSource fixed(float value) {
        // Every float and double roll returns value, while the int, long, boolean and gaussian
        // rolls give zero or false, so only float and double comparisons see the chosen value.
        return new RandomSource() {
            public boolean m_188499_() { return false; }
            public double m_188500_() { return value; }
            public float m_188501_() { return value; }
            public int m_188503_(int bound) { return 0; }
            public long m_188505_() { return 0; }
            public double m_188583_() { return 0; }
        };
    }
}
