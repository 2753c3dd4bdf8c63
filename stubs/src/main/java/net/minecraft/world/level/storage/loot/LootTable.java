// Stand-in for Minecraft 1.20.1's LootTable: a fixed list of stacks; each roll hands out copies and
// passes them through Forge's global loot modifiers.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;

public class LootTable {
    private final List<ItemStack> entries;

    public LootTable(List<ItemStack> entries) { this.entries = List.copyOf(entries); }

    public ObjectArrayList<ItemStack> m_230922_(LootContext context) {
        ObjectArrayList<ItemStack> rolled = new ObjectArrayList<>();
        for (ItemStack entry : entries) rolled.add(entry.m_41777_());
        return LootModifierManager.apply(rolled, context);
    }
}
