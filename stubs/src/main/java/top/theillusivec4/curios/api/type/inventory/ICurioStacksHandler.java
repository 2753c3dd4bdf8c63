// Stand-in for Curios' ICurioStacksHandler: a slot type's stacks, cosmetic stacks and render flags.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.core.NonNullList;

public interface ICurioStacksHandler {
    int getSlots();
    IDynamicStackHandler getStacks();
    IDynamicStackHandler getCosmeticStacks();
    NonNullList<Boolean> getRenders();
}
