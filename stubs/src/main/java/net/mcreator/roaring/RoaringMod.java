// Stand-in for the roaring mod, loaded when the host setting names it installed.
package net.mcreator.roaring;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("roaring")
public class RoaringMod {
    public RoaringMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        RoaringModEntities.REGISTRY.register(bus);
        RoaringModParticleTypes.REGISTRY.register(bus);
    }
}
