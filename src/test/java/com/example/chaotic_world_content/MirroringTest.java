/*
 * Exercises the Mirroring spell in a booted world. Casting from a scroll spawns clones that carry
 * copies of the caster's gear and name; each lands ahead of the caster, or short of a wall, and no
 * owner may hold more than two. Other tests check the owner-group rule, which stops clones, their
 * owner and summons tagged with ChaosSummon and ChaosSummoner from hurting one another. A last
 * test checks that a clone keeps its owner through saving and loading. The helpers clones, mirror
 * and summonOf serve all the tests, and mirror needs the 60-tick cast to finish inside its tick
 * call.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import com.example.chaotic_world_content.spells.entity.MirrorCloneFriendlyFireEvents;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;

import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MirroringTest extends GameTest {
    @BeforeAll
    static void start() { boot(""); }

    /**
     * Looks within 100 blocks of the owner's box and keeps only clones whose owner UUID equals the
     * owner's. A clone with no owner never matches, because equals on a non-null UUID is false for
     * null.
     */
    static List<MirrorCloneEntity> clones(ServerPlayer owner) {
        return overworld().m_6443_(MirrorCloneEntity.class, owner.m_20191_().m_82400_(100), c -> owner.m_20148_().equals(c.getOwnerUUID()));
    }

    /** The player casts Mirroring from a scroll (no cooldown) and waits out its 60-tick cast; answers the newest clone. */
    static MirrorCloneEntity mirror(ServerPlayer player) {
        assertTrue(spell("mirroring").attemptInitiateCast(ItemStack.f_41583_, 1, player.m_9236_(), player, CastSource.SCROLL, false, "mainhand"));
        tick(60);
        List<MirrorCloneEntity> clones = clones(player);
        // Returns null instead of throwing when no clone exists, so a cast that made none fails at
        // the caller's assertions.
        return clones.isEmpty() ? null : clones.get(clones.size() - 1);
    }

    static Zombie summonOf(LivingEntity owner) {
        Zombie summon = spawn(EntityType.f_20501_, 30, 30);
        summon.getPersistentData().m_128379_("ChaosSummon", true);
        // A null owner leaves the summon tagged but tied to no summoner, which is the case the
        // group test expects to share no group.
        if (owner != null) summon.getPersistentData().m_128362_("ChaosSummoner", owner.m_20148_());
        return summon;
    }

    @Test
    void clonesAppearAheadOrBeforeAWallInTheCastersGearAndSpareTheirOwnersSide() {
        ServerPlayer caster = player("Narcissus", 0, 0);
        ItemStack sword = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("diamond_sword")));
        caster.m_8061_(EquipmentSlot.MAINHAND, sword);
        caster.m_8061_(EquipmentSlot.HEAD, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("stone"))));

        // On open ground the clone lands 19.2 blocks along +z from the caster, who stands at z 0.
        MirrorCloneEntity open = mirror(caster);
        assertEquals(0, open.m_20185_(), 1e-6);
        assertEquals(19.2, open.m_20189_(), 1e-6);
        assertEquals(sword.m_41720_(), open.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        // The clone holds a distinct stack of the same item, not the caster's own instance.
        assertNotSame(sword, open.m_6844_(EquipmentSlot.MAINHAND));
        assertEquals(caster.m_6844_(EquipmentSlot.HEAD).m_41720_(), open.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals("Narcissus", open.m_7770_().getString());

        // A block at z 10 on the caster's line makes the next clone stop at 9.2, short of the
        // wall.
        overworld().m_7731_(new BlockPos(0, 65, 10), Blocks.f_50069_.m_49966_(), 3);
        MirrorCloneEntity walled = mirror(caster);
        assertEquals(9.2, walled.m_20189_(), 1e-6);
        // A third cast is refused because two clones already exist, and the refusal reaches the
        // caster as the max_clones message.
        mirror(caster);
        assertEquals(2, clones(caster).size());
        assertTrue(caster.messages.stream().anyMatch(m -> "message.bielgg_spells.mirroring.max_clones".equals(((MutableComponent) m).getKey())));

        // Neither a clone nor a tagged summon hurts the owner's side; a stranger is hurt.
        DamageSources sources = caster.m_269291_();
        // The stranger stands at z 9.2, beside the walled clone, so the later volley meets both of
        // them.
        Zombie summon = summonOf(caster), stranger = spawn(EntityType.f_20501_, 0, 9.2);
        assertFalse(caster.m_6469_(sources.m_269333_(open), 4));
        assertFalse(walled.m_6469_(sources.m_269333_(open), 4));
        assertFalse(summon.m_6469_(sources.m_269333_(open), 4));
        assertFalse(open.m_6469_(sources.m_269333_(summon), 4));
        assertFalse(caster.m_6469_(sources.m_269079_(DamageSources.key("arrow"), open, stranger), 4));
        assertTrue(stranger.m_6469_(sources.m_269333_(open), 4));

        // The owner's bones fly through the clone by the wall and hit the stranger beside it.
        stranger.m_21153_(20);
        assertTrue(host.cast(caster, spell("bone_volley"), 1));
        tick(80);
        // The walled clone keeps full health while the stranger beside it is hurt, so the owner's
        // projectiles pass through clones.
        assertEquals(walled.m_21233_(), walled.m_21223_());
        assertTrue(stranger.m_21223_() < 20);
    }

    @Test
    void theOwnerGroupJoinsAClonesOwnerItsOtherClonesAndItsTaggedSummonsOnly() {
        ServerPlayer owner = player("Owner", 50, 0), other = player("Other", 50, 5);
        // Clones built with an owner join that owner's group. The orphan is made through the
        // registry type and starts with no owner.
        MirrorCloneEntity clone = new MirrorCloneEntity(overworld(), owner), twin = new MirrorCloneEntity(overworld(), owner);
        MirrorCloneEntity orphan = EntityRegistry.MIRROR_CLONE.get().m_20615_(overworld());
        Entity stray = spawn(EntityType.f_20501_, 40, 40);
        assertTrue(same(clone, owner) && same(clone, twin) && same(clone, summonOf(owner)));
        assertFalse(same(clone, new MirrorCloneEntity(overworld(), other)) || same(clone, summonOf(other)) || same(clone, summonOf(null)));
        // Two ownerless clones, two plain zombies, or a null partner are never grouped.
        assertFalse(same(orphan, EntityRegistry.MIRROR_CLONE.get().m_20615_(overworld())) || same(orphan, owner) || same(stray, spawn(EntityType.f_20501_, 40, 45)) || same(clone, null));
        // Tagging the orphan as the owner's summon puts it in the owner's group, where it then
        // matches the owner's clone twin.
        orphan.getPersistentData().m_128379_("ChaosSummon", true);
        orphan.getPersistentData().m_128362_("ChaosSummoner", owner.m_20148_());
        assertTrue(same(orphan, twin));
    }

    /**
     * Shorthand for the owner-group check that the friendly-fire rules use.
     */
    static boolean same(Entity a, Entity b) {
        return MirrorCloneFriendlyFireEvents.areInSameOwnerGroup(a, b);
    }

    @Test
    void aSavedCloneKeepsItsOwner() {
        ServerPlayer owner = player("Keeper", 70, 0);
        MirrorCloneEntity clone = new MirrorCloneEntity(overworld(), owner);
        // Writes the clone into a tag and reads that tag into a fresh clone with no owner, so the
        // owner UUID can only arrive through the tag.
        CompoundTag saved = clone.m_20240_(new CompoundTag());
        MirrorCloneEntity loaded = EntityRegistry.MIRROR_CLONE.get().m_20615_(overworld());
        loaded.m_20258_(saved);
        assertEquals(owner.m_20148_(), loaded.getOwnerUUID());
    }
}
