// Stand-in for GeckoLib's AnimatableManager: where an animatable registers its animation controllers.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimatableManager {
    public static class ControllerRegistrar {
        public final List<Object> controllers = new ArrayList<>();

        public ControllerRegistrar add(Object controller) { controllers.add(controller); return this; }
    }
}
