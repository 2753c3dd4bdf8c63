/*
 * Gives a spell school a display name that is rebuilt on every call as an animated component. The
 * translated text of school.bielgg_spells.unstable is split into single characters. Each character
 * gets its own style, with a colour and a corruption flag chosen from the current time and the
 * character's position.
 */
package com.example.chaotic_world_content.unstable;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class UnstableSchoolType extends SchoolType {
    /**
     * This palette is cycled through per character, and its length of 5 is the modulus for colour
     * selection.
     */
    private static final int[] COLORS = new int[]{16196997, 7473591, 3804323, 1052696, 5032432};

    public UnstableSchoolType(
            ResourceLocation id,
            TagKey<Item> focusTag,
            Component displayName,
            Supplier<Attribute> powerAttribute,
            Supplier<Attribute> resistanceAttribute,
            Supplier<SoundEvent> castSound,
            ResourceKey<DamageType> damageType
    ) {
        super(id, focusTag, displayName, powerAttribute, resistanceAttribute, castSound, damageType);
    }

    @Override
    public Component getDisplayName() {
        String text = Component.m_237115_("school.bielgg_spells.unstable").getString();
        // The frame advances every 90 ms. The int cast of the large millisecond count can wrap to
        // a negative value, so the indices use Math.floorMod, which still yields a value in range.
        int frame = (int)(System.currentTimeMillis() / 90L);
        MutableComponent out = Component.m_237119_().m_130948_(Style.f_131099_.m_178520_(COLORS[0]).m_131136_(true));

        for(int i = 0; i < text.length(); i++) {
            // Neighbouring letters sit two palette steps apart. For example, frame 100 and i 3
            // give index floorMod(106, 5) = 1.
            int color = COLORS[Math.floorMod(frame + i * 2, COLORS.length)];
            // Three of the 17 residues flag a letter, and spaces are never flagged. For example,
            // frame 100 and i 3 give 733 mod 17 = 2, which is below 3, so that letter is flagged.
            boolean corrupted = text.charAt(i) != ' ' && Math.floorMod(frame * 7 + i * 11, 17) < 3;
            Style style = Style.f_131099_.m_178520_(color).m_131136_(true).m_178524_(corrupted);
            out.m_7220_(Component.m_237113_(String.valueOf(text.charAt(i))).m_130948_(style));
        }

        return out;
    }
}
