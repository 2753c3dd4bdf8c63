// Stand-in for GeckoLib's DefaultedItemGeoModel: geo/item/<path>.geo.json and textures/item/<path>.png.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

/**
 * No animation file here; GeckoLib's also gives animations/item/<path>.animation.json.
 */
public class DefaultedItemGeoModel<T> extends GeoModel<T> {
    private final ResourceLocation asset;

    public DefaultedItemGeoModel(ResourceLocation asset) { this.asset = asset; }

    @Override public ResourceLocation getModelResource(T animatable) { return new ResourceLocation(asset.m_135827_(), "geo/item/" + asset.m_135815_() + ".geo.json"); }
    @Override public ResourceLocation getTextureResource(T animatable) { return new ResourceLocation(asset.m_135827_(), "textures/item/" + asset.m_135815_() + ".png"); }
}
