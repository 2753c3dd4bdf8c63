// Stand-in for GeckoLib's AnimatableInstanceCache: an animatable's per-instance animation state.
package software.bernie.geckolib.core.animatable.instance;

public class AnimatableInstanceCache {
}
