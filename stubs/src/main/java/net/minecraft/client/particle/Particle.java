// Stand-in for Minecraft 1.20.1's Particle: position, motion, age and lifetime, colour and alpha.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F;
    protected float f_107230_ = 1.0F;
    protected float f_107231_;
    protected float f_107204_;
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** Like Minecraft, the given speed is spread a little at random. */
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.f_107215_ = xd + (Math.random() * 2.0 - 1.0) * 0.4;
        this.f_107216_ = yd + (Math.random() * 2.0 - 1.0) * 0.4;
        this.f_107217_ = zd + (Math.random() * 2.0 - 1.0) * 0.4;
        double f = (Math.random() + Math.random() + 1.0) * 0.15;
        double len = Math.sqrt(f_107215_ * f_107215_ + f_107216_ * f_107216_ + f_107217_ * f_107217_);
        this.f_107215_ = f_107215_ / len * f * 0.4;
        this.f_107216_ = f_107216_ / len * f * 0.4 + 0.1;
        this.f_107217_ = f_107217_ / len * f * 0.4;
    }

    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        // Motion is added straight to the position in this stub, with no block collision and no
        // ground friction, unlike Minecraft, whose move collides with the level while physics is
        // on.
        f_107212_ += f_107215_; f_107213_ += f_107216_; f_107214_ += f_107217_;
        f_107215_ *= f_172258_; f_107216_ *= f_172258_; f_107217_ *= f_172258_;
    }

    public abstract ParticleRenderType m_7556_();

    /**
     * This is always 0 in this stub, while Minecraft reads the light at the particle's block.
     */
    public int m_6355_(float partialTick) { return 0; }
    public void m_107274_() { f_107220_ = true; }
    public boolean m_107276_() { return !f_107220_; }
    public int m_107273_() { return f_107225_; }
}
