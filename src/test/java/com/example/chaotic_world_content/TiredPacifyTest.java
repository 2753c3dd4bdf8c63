/*
 * Tests the pacify feature end to end on a booted game host. A hostile mob pushed under 40% health
 * enters a short tired window, and the pacify spell then binds it to the caster. Each living bound
 * mob raises the owner's spell power by 0.005. The tests cover which mobs qualify, how long the
 * window lasts, what the owner's right clicks and the mob's attacks do, and that bindings and
 * death notices survive a save and reload through PacifySavedData. All tests share the one host
 * booted in start, so each spawns its mobs at its own coordinates.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.spells.PacifySavedData;
import com.example.chaotic_world_content.spells.TiredPacifyRuntime;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TiredPacifyTest extends GameTest {
    @BeforeAll
    static void start() { boot(""); }

    static boolean told(Player player, String key) {
        // Only MutableComponent messages whose key equals the given translation key count; a
        // plain-text message with the same words never matches.
        return player.messages.stream().anyMatch(m -> m instanceof MutableComponent c && key.equals(c.getKey()));
    }

    /**
     * With no bound mob this reads 1.0; the tests expect 0.005 more for each living bound mob.
     */
    static double power(ServerPlayer player) { return player.m_21133_(AttributeRegistry.SPELL_POWER.get()); }

    /** The player hits the zombie below 40% health, it turns tired, and the player pacifies it. */
    static Zombie tame(ServerPlayer player, double x, double z) {
        Zombie zombie = spawn(EntityType.f_20501_, x, z);
        // 13 damage takes a zombie's default 20 health to about 7, below the 8 that 40% allows, so
        // it turns tired.
        zombie.m_6469_(player.m_269291_().m_269075_(player), 13);
        tick(20); // past Pacify's 1 s cooldown
        lookAt(player, zombie);
        // The cast must succeed here, since callers rely on getting back a zombie that is already
        // pacified.
        assertTrue(host.cast(player, spell("pacify"), 1));
        return zombie;
    }

    /** Saves the overworld's data storage and forgets what was loaded, as a server restart does. */
    static void restart() {
        DimensionDataStorage storage = overworld().m_8895_();
        // Saving before dropCache matters: without it the loaded PacifySavedData would be dropped
        // unsaved and the restart would lose the bindings.
        storage.m_78151_();
        storage.dropCache();
    }

    @Test
    void aTiredZombieIsPacifiedFollowsItsOwnerHarmsNoOneAndItsDeathIsReported() {
        ServerPlayer owner = player("Tamer", 0, 0);
        Zombie zombie = spawn(EntityType.f_20501_, 0, 6);
        zombie.m_6469_(owner.m_269291_().m_269075_(owner), 13);
        // The tired state is checked one tick after the hit, not at the moment of it.
        tick(1);
        assertTrue(zombie.m_21023_(MobEffects.f_19599_), "tired");

        lookAt(owner, zombie);
        assertTrue(host.cast(owner, spell("pacify"), 1));
        // A pacified mob's m_7770_ text is styled BLUE, compared as the TextColor built from that
        // formatting's colour value.
        assertEquals(TextColor.m_131266_(ChatFormatting.BLUE.m_126665_()), zombie.m_7770_().m_7383_().m_131135_());
        assertTrue(TiredPacifyRuntime.isPacified(zombie) && zombie.m_21525_() && zombie.m_21532_());
        // The owner is stored as a UUID in the mob's own persistent data under OWNER, so it
        // travels with the entity.
        assertEquals(owner.m_20148_(), zombie.getPersistentData().m_128342_(TiredPacifyRuntime.OWNER));
        // Both goal selectors end up empty, so the mob runs none of its own goals.
        assertTrue(zombie.f_21345_.goals().isEmpty() && zombie.f_21346_.goals().isEmpty());
        // One bound mob gives 1.0 + 0.005.
        assertEquals(1.005, power(owner), 1e-9);

        // Its owner's right click makes it follow: it walks to a near owner and teleports to a far one.
        owner.m_36157_(zombie, InteractionHand.MAIN_HAND);
        // The off-hand interaction of the same click must not toggle it back; only the main-hand
        // one switches, so the mob is left following.
        owner.m_36157_(zombie, InteractionHand.OFF_HAND);
        assertTrue(told(owner, "message.quill_spells.pacified_following"));
        // With the owner at z 12 and the zombie at z 6, it is 6 blocks away, close enough that it
        // paths to the owner instead of teleporting.
        owner.m_6021_(0, 64, 12);
        tick(1);
        assertEquals(owner, zombie.m_21573_().target());
        // Some 40 blocks away, the owner is reached within one tick, far faster than walking
        // allows.
        owner.m_6021_(40, 64, 0);
        tick(1);
        assertTrue(zombie.m_20270_(owner) < 3.5, "teleported to its owner");
        tick(1);
        // A second main-hand click switches back to staying, with its own message.
        owner.m_36157_(zombie, InteractionHand.MAIN_HAND);
        assertTrue(told(owner, "message.quill_spells.pacified_staying") && zombie.m_21525_());

        // Its attacks and retargeting are cancelled.
        assertFalse(owner.m_6469_(owner.m_269291_().m_269333_(zombie), 5));
        // Setting a target is undone, so the zombie is left with none.
        zombie.m_6710_(owner);
        assertNull(zombie.m_5448_());

        // The bindings are saved: after a restart the next check still counts both mobs.
        Zombie second = tame(owner, 40, 6);
        // After the restart the two mobs give 1.0 + 2 × 0.005 = 1.01 once the periodic check has
        // run within the 40 ticks.
        restart();
        tick(40);
        assertEquals(1.01, power(owner), 1e-9);

        // A death while the owner is online is told at once; one while offline waits for the next check after joining.
        zombie.m_6469_(owner.m_269291_().m_269341_(), 100);
        assertTrue(told(owner, "message.quill_spells.pacified_died"));
        assertEquals(1.005, power(owner), 1e-9);
        // With the owner gone, the second death can only be queued; the player who rejoins under
        // the same name gets it within 40 ticks, and the power falls back to 1.0.
        host.removePlayer(owner);
        second.m_6469_(owner.m_269291_().m_269341_(), 100);
        restart();
        ServerPlayer back = player("Tamer", 0, 0);
        tick(40);
        assertTrue(told(back, "message.quill_spells.pacified_died"));
        assertEquals(1.0, power(back), 1e-9);
    }

    static EntityType<Pig> monsterType(String path) {
        // A Pig type registered under the MONSTER category with a chosen path, so eligibility is
        // tested on category and registry path alone and not on the mob's class.
        EntityType<Pig> type = EntityType.Builder.<Pig>m_20704_(Pig::new, MobCategory.MONSTER).m_20712_(path);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("bielgg_spells_test", path), type);
        return type;
    }

    /** Whether a mob brought below 40% health turns tired, that is, can be pacified. */
    static boolean turnsTired(Mob mob) {
        // 30% of maximum health, for example 6 of 20, lies below the 40% line.
        mob.m_21153_(mob.m_21233_() * 0.3F);
        tick(1);
        return TiredPacifyRuntime.canPacify(mob);
    }

    @Test
    void onlyHostileMobsThatAreNeitherBossesNorSummonsTurnTired() {
        Zombie chaosSummon = spawn(EntityType.f_20501_, 0, 40);
        // The ChaosSummon flag in persistent data is all that makes this otherwise eligible zombie
        // ineligible.
        chaosSummon.getPersistentData().m_128379_("ChaosSummon", true);
        Pig angryPig = spawn(EntityType.f_20510_, 3, 40);
        // angryPig and the last ineligible mob share a type; only m_21561_(true) separates the
        // two.
        angryPig.m_21561_(true);
        // titan, familiar and summoned_imp share the monster category with brute, so only their
        // paths keep them out.
        List<Mob> ineligible = List.of(spawn(EntityType.f_20565_, 0, 60), spawn(EntityType.f_20496_, 20, 40),
                spawn(monsterType("titan"), 6, 40), spawn(monsterType("familiar"), 9, 40), spawn(monsterType("summoned_imp"), 12, 40),
                chaosSummon, spawn(EntityType.f_20510_, 15, 40));
        List<Mob> eligible = List.of(spawn(EntityType.f_20501_, 0, 45), spawn(monsterType("brute"), 3, 45), angryPig);
        ineligible.forEach(mob -> assertFalse(turnsTired(mob), mob.toString()));
        eligible.forEach(mob -> assertTrue(turnsTired(mob), mob.toString()));
    }

    @Test
    void theTiredWindowLasts140TicksAndOpensOnlyOnce() {
        Zombie zombie = spawn(EntityType.f_20501_, 30, 40);
        assertTrue(turnsTired(zombie));
        // turnsTired already ran one tick, so after 138 more the mob is 139 ticks in and still
        // pacifiable; at 140 the window has closed.
        tick(138);
        assertTrue(TiredPacifyRuntime.canPacify(zombie));
        tick(1);
        assertFalse(TiredPacifyRuntime.canPacify(zombie));
        // Bringing it low a second time does not reopen the window.
        zombie.m_21153_(20);
        assertFalse(turnsTired(zombie));
    }

    @Test
    void pacifyRefusesAMobThatIsNotTiredOrAlreadyPacifiedAndOnlyItsOwnerCommandsIt() {
        ServerPlayer owner = player("Keeper", 60, 0);
        ServerPlayer other = player("Stranger", 60, 12);
        // An unhurt zombie is not tired, so the stranger's pacify fails.
        Zombie fresh = spawn(EntityType.f_20501_, 60, 6);
        lookAt(other, fresh);
        assertFalse(host.cast(other, spell("pacify"), 1));
        Zombie tamed = tame(owner, 66, 0);
        lookAt(other, tamed);
        // A mob that is already pacified cannot be taken over by another caster.
        assertFalse(host.cast(other, spell("pacify"), 1));
        // A stranger's click neither starts following nor changes the owner.
        other.m_36157_(tamed, InteractionHand.MAIN_HAND);
        assertTrue(tamed.m_21525_(), "still staying");
        assertEquals(owner.m_20148_(), tamed.getPersistentData().m_128342_(TiredPacifyRuntime.OWNER));
    }

    @Test
    void aBindingIsRemovedOnceAndDeathNoticesAreConsumedOnce() {
        UUID owner = UUID.randomUUID(), mob = UUID.randomUUID();
        PacifySavedData data = PacifySavedData.get(host.server);
        data.add(owner, mob);
        // Removing an existing binding reports true; removing the same pair again reports false.
        assertTrue(data.remove(owner, mob));
        assertFalse(data.remove(owner, mob));
        data.queueDeathNotice(owner);
        // Consuming returns how many notices were queued and empties them, so the next call gives
        // 0.
        assertEquals(1, data.consumeDeathNotices(owner));
        assertEquals(0, data.consumeDeathNotices(owner));
    }
}
