// Stand-in for GeckoLib's AnimatableInstanceCache: an animatable's per-instance animation state.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;

    public AnimatableInstanceCache(GeoAnimatable animatable) { this.animatable = animatable; }

    public GeoAnimatable animatable() { return animatable; }
}
