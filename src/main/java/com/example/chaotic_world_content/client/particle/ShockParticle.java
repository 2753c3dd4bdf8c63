/*
 * Client particle whose behaviour is chosen by an integer mode. Mode 0 is small, short and fixed
 * in size. Mode 1 has a random size, damped horizontal drift and a rising vertical speed. Mode 2
 * is large and keeps f_107230_ untouched. The constructor sets the per-mode f_107225_, size and
 * velocity. m_5989_ reselects the sprite every tick and, for modes 0 and 1, lowers f_107230_ over
 * the final ticks.
 */
package com.example.chaotic_world_content.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * Modes 0, 1 and 2 come from IceProvider, FireProvider and ImpactProvider; no other value is
 * passed.
 */
public class ShockParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final int mode;

    protected ShockParticle(ClientLevel level, double x, double y, double z,
                            double xSpeed, double ySpeed, double zSpeed,
                            SpriteSet sprites, int mode) {
        // The super call takes only the position, so the velocity fields are all assigned
        // explicitly below.
        super(level, x, y, z);
        this.sprites = sprites;
        this.mode = mode;
        this.f_107219_ = false;
        this.f_107226_ = 0.0F;

        // f_107225_ is 8 for mode 2, 10 for mode 1 and 5 for any other mode.
        this.f_107225_ = mode == 2 ? 8 : mode == 1 ? 10 : 5;
        // Mode 1 size is 0.32 plus 0.52 times a random draw; modes 0 and 2 use fixed sizes of 0.48
        // and 4.8.
        this.f_107663_ = mode == 2 ? 4.8F : mode == 1 ? 0.32F + this.f_107223_.m_188501_() * 0.52F : 0.48F;

        // Mode 1 keeps 30% of the horizontal speed and replaces ySpeed with 0.035 plus 0.055 times
        // a random m_188500_ draw. The other modes take the speeds exactly as passed.
        this.f_107215_ = mode == 1 ? xSpeed * 0.30D : xSpeed;
        this.f_107216_ = mode == 1 ? 0.035D + this.f_107223_.m_188500_() * 0.055D : ySpeed;
        this.f_107217_ = mode == 1 ? zSpeed * 0.30D : zSpeed;

        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);
        if (this.mode == 1) {
            // Mode 1 shrinks by 3% per tick and adds 0.003 to the vertical speed each tick.
            this.f_107663_ *= 0.97F;
            this.f_107216_ += 0.003D;
            // The int subtraction is divided by a float, so this is not integer division.
            // f_107230_ stays at 1 until four ticks remain; with f_107225_ 10 and f_107224_ 8 it
            // is (10 − 8) / 4 = 0.5.
            this.f_107230_ = Mth.m_14036_((this.f_107225_ - this.f_107224_) / 4.0F, 0.0F, 1.0F);
        } else if (this.mode == 0) {
            // Mode 0 fades over its last three ticks; with f_107225_ 5 and f_107224_ 3 it is 2/3.
            this.f_107230_ = Mth.m_14036_((this.f_107225_ - this.f_107224_) / 3.0F, 0.0F, 1.0F);
        }
    }

    @Override public int m_6355_(float partialTick) { return 0xF000F0; }
    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    public static class IceProvider implements ParticleProvider<SimpleParticleType> {
        final SpriteSet sprites;
        public IceProvider(SpriteSet sprites) { this.sprites = sprites; }
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new ShockParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, 0);
        }
    }

    public static class FireProvider implements ParticleProvider<SimpleParticleType> {
        final SpriteSet sprites;
        public FireProvider(SpriteSet sprites) { this.sprites = sprites; }
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new ShockParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, 1);
        }
    }

    public static class ImpactProvider implements ParticleProvider<SimpleParticleType> {
        final SpriteSet sprites;
        public ImpactProvider(SpriteSet sprites) { this.sprites = sprites; }
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
            return new ShockParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites, 2);
        }
    }
}
