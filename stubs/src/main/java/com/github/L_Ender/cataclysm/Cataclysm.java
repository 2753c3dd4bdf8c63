// Stand-in for the cataclysm mod, loaded when the host setting names it installed: its stunned effect.
package com.github.L_Ender.cataclysm;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("cataclysm")
public class Cataclysm {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cataclysm");
    public static final RegistryObject<MobEffect> STUN = EFFECTS.register("stunned", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFFD700));

    /**
     * Registers only the stunned effect, unlike the real mod, which registers many more entries.
     */
    public Cataclysm() { EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus()); }
}
