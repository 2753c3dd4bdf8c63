// Stand-in for Iron's Spellbooks' ISpellContainer: spell slots saved on an ItemStack under "ISB_Spells".
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    String SPELL_DATA = "ISB_Spells";

    int getMaxSpellCount();
    List<SpellSlot> getActiveSpells();
    int getIndexForSpell(AbstractSpell spell);
    boolean isSpellWheel();
    boolean mustEquip();
    boolean addSpell(AbstractSpell spell, int level, boolean locked, ItemStack stack);
    void save(ItemStack stack);

    static ISpellContainer create(int maxSpells, boolean spellWheel, boolean mustEquip) { return new SpellContainer(maxSpells, spellWheel, mustEquip); }

    static boolean isSpellContainer(ItemStack stack) { return stack != null && stack.m_41783_() != null && stack.m_41783_().m_128441_(SPELL_DATA); }

    /** The stack's container, or null for a stack that holds none. */
    static ISpellContainer get(ItemStack stack) { return isSpellContainer(stack) ? SpellContainer.load(stack.m_41783_().m_128469_(SPELL_DATA)) : null; }

    static void set(ItemStack stack, ISpellContainer container) { container.save(stack); }

    static void remove(ItemStack stack) { if (stack.m_41783_() != null) stack.m_41783_().m_128473_(SPELL_DATA); }
}
