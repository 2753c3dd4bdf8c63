// The host's own: how the client shows a vanilla particle type, which the stand-in Minecraft has no
// provider of its own for; it floats for a second.
package standin;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.ParticleOptions;

public class VanillaParticle extends TextureSheetParticle {
    private final ParticleOptions options;

    VanillaParticle(ClientLevel level, ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z);
        this.options = options;
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
        this.f_107225_ = 20;
    }

    public ParticleOptions options() { return options; }

    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }
}
