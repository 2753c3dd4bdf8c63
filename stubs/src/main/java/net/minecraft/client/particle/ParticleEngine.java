// Stand-in for Minecraft 1.20.1's ParticleEngine: builds particles through the registered providers,
// ticks them and drops them when their life ends.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final ResourceManager resources;
    private ClientLevel level;

    public ParticleEngine(ResourceManager resources) { this.resources = resources; }

    public void setLevel(ClientLevel level) { this.level = level; }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }

    /**
     * The particle type's sprite set: the textures that its description, particles/<path>.json in its namespace, names,
     * picked in order over the particle's life. A type without a description fails the client's start.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "particles/" + id.m_135815_() + ".json");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        // This stub reads the sprites from resources once, at registration, while Minecraft fills
        // the sprite set later, on each resource reload.
        for (JsonElement texture : resources.m_213713_(file).orElseThrow(() -> new IllegalStateException("Missing particle description " + file + " for " + id)).json().getAsJsonArray("textures")) {
            sprites.add(new TextureAtlasSprite(new ResourceLocation(texture.getAsString())));
        }
        providers.put(type, registration.m_107419_((age, lifetime) -> sprites.get(age * (sprites.size() - 1) / lifetime)));
    }

    public boolean hasProvider(ParticleType<?> type) { return providers.containsKey(type); }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        if (provider == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        // This stub adds the particle to the live list at once, while Minecraft queues it until
        // the next tick and caps how many each render type keeps.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void m_107388_() {
        for (Particle p : List.copyOf(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    public List<Particle> particles() { return List.copyOf(particles); }
}
