// Stand-in for Iron's Spellbooks' SpellAnimations.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.util.AnimationHolder;

public final class SpellAnimations {
    public static final AnimationHolder ANIMATION_INSTANT_CAST = new AnimationHolder("instant_projectile");
    public static final AnimationHolder ANIMATION_LONG_CAST = new AnimationHolder("long_cast");
    public static final AnimationHolder CHARGE_RAISED_HAND = new AnimationHolder("charge_raised_hand");
    public static final AnimationHolder SPIT_FINISH_ANIMATION = new AnimationHolder("spit_finish");
    public static final AnimationHolder ONE_HANDED_VERTICAL_UPSWING_ANIMATION = new AnimationHolder("vertical_slash_one_handed");
    public static final AnimationHolder ONE_HANDED_HORIZONTAL_SWING_ANIMATION = new AnimationHolder("horizontal_slash_one_handed");

    private SpellAnimations() {}
}
