// Stand-in for Iron's Spellbooks' SpellContainer: the slots, saved as NBT on the stack.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class SpellContainer implements ISpellContainer {
    private final SpellSlot[] slots;
    private final boolean spellWheel;
    private final boolean mustEquip;

    public SpellContainer(int maxSpells, boolean spellWheel, boolean mustEquip) {
        this.slots = new SpellSlot[maxSpells];
        this.spellWheel = spellWheel;
        this.mustEquip = mustEquip;
    }

    public static SpellContainer load(CompoundTag tag) {
        SpellContainer container = new SpellContainer(tag.m_128451_("maxSpells"), tag.m_128471_("spellWheel"), tag.m_128471_("mustEquip"));
        for (Tag raw : tag.m_128437_("data", 10)) {
            CompoundTag entry = (CompoundTag) raw;
            int index = entry.m_128451_("index");
            AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(entry.m_128461_("id")));
            if (index >= 0 && index < container.slots.length) container.slots[index] = new SpellSlot(spell, entry.m_128451_("level"), index, entry.m_128471_("locked"));
        }
        return container;
    }

    @Override public int getMaxSpellCount() { return slots.length; }
    @Override public boolean isSpellWheel() { return spellWheel; }
    @Override public boolean mustEquip() { return mustEquip; }

    @Override
    public List<SpellSlot> getActiveSpells() {
        List<SpellSlot> out = new ArrayList<>();
        for (SpellSlot slot : slots) if (slot != null) out.add(slot);
        return out;
    }

    @Override
    public int getIndexForSpell(AbstractSpell spell) {
        for (SpellSlot slot : slots) if (slot != null && slot.getSpell() == spell) return slot.index();
        return -1;
    }

    @Override
    public boolean addSpell(AbstractSpell spell, int level, boolean locked, ItemStack stack) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = new SpellSlot(spell, level, i, locked);
                if (stack != null) save(stack);
                return true;
            }
        }
        return false;
    }

    @Override
    public void save(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("maxSpells", slots.length);
        tag.m_128379_("spellWheel", spellWheel);
        tag.m_128379_("mustEquip", mustEquip);
        ListTag data = new ListTag();
        for (SpellSlot slot : getActiveSpells()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", slot.getSpell().getSpellResource().toString());
            entry.m_128405_("level", slot.getLevel());
            entry.m_128405_("index", slot.index());
            entry.m_128379_("locked", slot.isLocked());
            data.add(entry);
        }
        tag.m_128365_("data", data);
        stack.m_41784_().m_128365_(SPELL_DATA, tag);
    }
}
