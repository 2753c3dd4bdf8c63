// Stand-in for Curios' ICuriosHelper.
package top.theillusivec4.curios.api.type.util;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public interface ICuriosHelper {
    Optional<ICuriosItemHandler> getCuriosHandler(LivingEntity entity);

    Optional<SlotResult> findFirstCurio(LivingEntity entity, Predicate<ItemStack> filter);

    /** Puts a stack in a slot; answers false when the item may not go in that slot type. */
    boolean setEquippedCurio(LivingEntity entity, String identifier, int index, ItemStack stack);
}
