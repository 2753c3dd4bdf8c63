/*
 * Runs the server-side timing of bone, blaster and arena attack patterns. Casters queue sessions,
 * bone volleys or blasters, and an end-of-tick handler for each server level advances every queued
 * item by its age in game ticks. Sessions, volleys and delayed wall columns live in static lists
 * shared by all levels, and each list is locked on itself. Every entry carries a dimension string,
 * so a level only advances its own entries. When a session finishes or loses its caster or target,
 * cleanup releases the target, drops the arena's pending columns and restores the arena. A
 * separate pair of maps, filled by a living-tick handler, answers isMoving.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.spells.entity.BoneIndicatorEntity;
import com.example.chaotic_world_content.spells.entity.GasterBlasterEntity;
import com.example.chaotic_world_content.spells.entity.SansBoneEntity;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bielgg_spells")
public final class SansSpellRuntime {
    /**
     * Picks which branch of run drives a session.
     */
    public enum Pattern { CORRIDOR, BLUE, GRAVITY, BAD_TIME }

    /**
     * One running pattern; the final fields are captured by start, while arena, launchY,
     * impactTick and impactPos are filled in by the pattern as it runs.
     */
    private static final class Session {
        final UUID caster;
        final UUID target;
        final Pattern pattern;
        final int level;
        /**
         * Game time at creation; the tick handler derives age as the current game time minus this
         * value.
         */
        final long start;
        final String dimension;
        final Vec3 origin;
        /**
         * Caster's look with its vertical part removed and normalized, or +Z when the look is
         * nearly vertical.
         */
        final Vec3 direction;
        BadTimeArena arena;
        double launchY;
        /**
         * Stays -1 until the gravity slam lands, which separates the falling phase from the
         * after-impact phase.
         */
        int impactTick = -1;
        Vec3 impactPos;
        Session(UUID c, UUID t, Pattern p, int l, long s, String d, Vec3 o, Vec3 dir) {
            caster = c; target = t; pattern = p; level = l; start = s; dimension = d; origin = o; direction = dir;
        }
    }

    /**
     * A queued volley of count bones, one every 4 ticks; fired counts how many have been spawned.
     */
    private static final class Volley {
        final UUID caster; final int count; final long start; final String dimension; int fired;
        Volley(UUID c, int n, long s, String d) { caster = c; count = n; start = s; dimension = d; }
    }

    /**
     * A wall column that directionalSlam schedules for game time due; it keeps the arena reference
     * so cleanup can drop it by identity.
     */
    private record PendingColumn(UUID caster, String dimension, BadTimeArena arena, int direction, Vec3 impact, long due) {}

    /**
     * Every read or change of these lists happens inside a synchronized block on the same list.
     */
    private static final List<Session> SESSIONS = new ArrayList<>();
    private static final List<Volley> VOLLEYS = new ArrayList<>();
    private static final List<PendingColumn> PENDING_COLUMNS = new ArrayList<>();
    private static final Map<UUID, Vec3> LAST_POS = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> MOVING = new ConcurrentHashMap<>();

    private SansSpellRuntime() {}
    /**
     * Uses the tracked flag when one exists; for an untracked entity it falls back to checking
     * whether a value taken from its current motion exceeds 0.001.
     */
    public static boolean isMoving(LivingEntity e) { return MOVING.getOrDefault(e.m_20148_(), e.m_20184_().m_165925_() > 0.001); }
    /**
     * Only runs when the level flag f_46443_ is clear. Movement is the squared distance between
     * the previous and current position compared with 0.0009, which is 0.03 squared. An entity's
     * first tracked tick always reads as not moving, because there is no previous position yet.
     */
    @SubscribeEvent public static void trackMovement(LivingEvent.LivingTickEvent ev) {
        LivingEntity e = ev.getEntity(); if (e.m_9236_().f_46443_) return; Vec3 old = LAST_POS.put(e.m_20148_(), e.m_20182_()); MOVING.put(e.m_20148_(), old != null && old.m_82557_(e.m_20182_()) > 0.0009);
    }

    /** An entity that leaves its level, by death, unloading or a change of dimension, is forgotten. */
    @SubscribeEvent public static void forgetMovement(EntityLeaveLevelEvent ev) { LAST_POS.remove(ev.getEntity().m_20148_()); MOVING.remove(ev.getEntity().m_20148_()); }

    /**
     * Queues a fixed 15-bone volley that starts at the current game time; tickVolleys does the
     * spawning.
     */
    public static void boneVolley(ServerLevel l, LivingEntity c, int lv) { synchronized(VOLLEYS){ VOLLEYS.add(new Volley(c.m_20148_(), 15, l.m_46467_(), l.m_46472_().m_135782_().toString())); } }
    /**
     * count is 1 + (lv - 1) / 3 in integer division, so levels 1–3 give one blaster, 4–6 give two,
     * and 7 gives three. Blasters are spaced 2.4 apart and centred on the caster: with three, the
     * sides are -2.4, 0 and 2.4. Outer ones are raised by 0.15 per unit of side, so they sit 1.56
     * above the eye versus 1.2 for the middle one.
     */
    public static void gaster(ServerLevel l, LivingEntity c, int lv) {
        int count = 1 + (lv - 1) / 3; Vec3 look = c.m_20154_(); Vec3 right = look.m_82537_(new Vec3(0,1,0)).m_82541_();
        for (int i = 0; i < count; i++) {
            double side = (i - (count - 1) / 2.0) * 2.4;
            spawnBlaster(l, c, c.m_146892_().m_82549_(right.m_82490_(side)).m_82520_(0, 1.2+Math.abs(side)*0.15, 0), look);
        }
    }
    /**
     * A look whose horizontal part has squared length under 0.001 is replaced by +Z. The caster's
     * current position becomes the fixed origin.
     */
    public static void start(ServerLevel l, LivingEntity c, LivingEntity t, Pattern p, int lv) {
        Vec3 flat = c.m_20154_().m_82542_(1,0,1); if(flat.m_82556_()<1.0E-3) flat=new Vec3(0,0,1);
        synchronized(SESSIONS){ SESSIONS.add(new Session(c.m_20148_(), t.m_20148_(), p, lv, l.m_46467_(), l.m_46472_().m_135782_().toString(), c.m_20182_(), flat.m_82541_())); }
    }

    /**
     * Acts only in the END phase and only on server levels. Volleys and pending columns are
     * advanced before sessions. A session is removed after cleanup when its caster or target
     * cannot be found in this level, or when the target fails the m_6084_ check.
     */
    @SubscribeEvent public static void tick(TickEvent.LevelTickEvent ev) {
        if (ev.phase != TickEvent.Phase.END || !(ev.level instanceof ServerLevel l)) return;
        tickVolleys(l); tickPendingColumns(l);
        String dimension = l.m_46472_().m_135782_().toString();
        synchronized(SESSIONS) {
            Iterator<Session> it = SESSIONS.iterator();
            while (it.hasNext()) {
                Session s = it.next(); if(!s.dimension.equals(dimension))continue;
                Entity ce = l.m_8791_(s.caster); Entity te = l.m_8791_(s.target);
                if(!(ce instanceof LivingEntity c) || !(te instanceof LivingEntity t) || !t.m_6084_()) { cleanup(l, s); it.remove(); continue; }
                // A true result from run means the pattern is finished.
                int age = (int)(l.m_46467_()-s.start); if(run(l,c,t,s,age)) { cleanup(l,s); it.remove(); }
            }
        }
    }

    /**
     * Bone n fires once age reaches 4n, so 15 bones go out over ages 0 to 56. Each spawns behind
     * the eye by 0.8–3.6, sideways by ±3 and 0.7–4.2 up, all random. If the look is vertical, the
     * right vector falls back to +X. Bones aim at the first block hit within 64 blocks along the
     * look, or at the 64-block point, at speed 1.55. The volley is dropped as soon as all bones
     * are fired or the caster fails m_6084_.
     */
    private static void tickVolleys(ServerLevel l){ String dimension=l.m_46472_().m_135782_().toString(); synchronized(VOLLEYS){ var it=VOLLEYS.iterator(); while(it.hasNext()){ var v=it.next(); if(!v.dimension.equals(dimension))continue; Entity e=l.m_8791_(v.caster); if(!(e instanceof LivingEntity c)||!c.m_6084_()){it.remove();continue;} long age=l.m_46467_()-v.start; if(v.fired<v.count && age>=v.fired*4L){ Vec3 look=c.m_20154_().m_82541_(); Vec3 right=look.m_82537_(new Vec3(0,1,0)); if(right.m_82556_()<0.01)right=new Vec3(1,0,0);else right=right.m_82541_(); Vec3 up=right.m_82537_(look).m_82541_(); double side=(l.f_46441_.m_188500_()-.5)*6.0, vertical=.7+l.f_46441_.m_188500_()*3.5, back=.8+l.f_46441_.m_188500_()*2.8; Vec3 pos=c.m_146892_().m_82546_(look.m_82490_(back)).m_82549_(right.m_82490_(side)).m_82549_(up.m_82490_(vertical)); Vec3 eye=c.m_146892_(), far=eye.m_82549_(look.m_82490_(64)); HitResult ray=l.m_45547_(new ClipContext(eye,far,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,c)); Vec3 aim=ray.m_6662_()==HitResult.Type.MISS?far:ray.m_82450_(); spawnBone(l,c,pos,aim.m_82546_(pos).m_82541_().m_82490_(1.55),false,64); v.fired++; } if(v.fired>=v.count)it.remove(); } } }
    /**
     * An entry whose caster is gone is discarded, not kept. A due entry spawns exactly once and is
     * then removed.
     */
    private static void tickPendingColumns(ServerLevel l) {
        String dimension = l.m_46472_().m_135782_().toString();
        synchronized(PENDING_COLUMNS) {
            var it = PENDING_COLUMNS.iterator();
            while(it.hasNext()) {
                var column = it.next(); if(!column.dimension.equals(dimension))continue;
                Entity owner = l.m_8791_(column.caster);
                if(!(owner instanceof LivingEntity caster)) { it.remove(); continue; }
                if(l.m_46467_() < column.due) continue;
                spawnWallColumn(l, caster, column.arena, column.direction, column.impact);
                it.remove();
            }
        }
    }
    /**
     * CORRIDOR spawns a ground bone on each even age at distance age/2+1 along direction, so ages
     * 0–58 place bones at 1 through 30 blocks; it ends once age passes 60. BLUE spawns, at age 0
     * only, six vertical blue bones 1.3 ahead. Their sideways offsets are (i-2.5)*0.48, from -1.2
     * to 1.2, and they move 0.9 per tick along direction; the pattern ends after age 43.
     */
    private static boolean run(ServerLevel l, LivingEntity c, LivingEntity t, Session s, int age) {
        if(s.pattern==Pattern.CORRIDOR) { if(age%2==0){int d=age/2+1; if(d<=30)spawnGroundBone(l,c,s.origin.m_82549_(s.direction.m_82490_(d)));} return age>60; }
        if(s.pattern==Pattern.BLUE) { if(age==0){Vec3 look=s.direction; Vec3 right=look.m_82537_(new Vec3(0,1,0)).m_82541_(); for(int i=0;i<6;i++)spawnBone(l,c,c.m_20182_().m_82549_(look.m_82490_(1.3)).m_82549_(right.m_82490_((i-2.5)*.48)).m_82520_(0,.55,0),look.m_82490_(.9),true,42,true);} return age>43; }
        if(s.pattern==Pattern.GRAVITY) return gravity(l,c,t,s,age);
        return badTime(l,c,t,s,age);
    }
    /**
     * Ages 0–9 push the target up at 2.2 per tick with m_20242_ set. Ages 10–17 hold it at least
     * 20 above launchY with zero motion. From age 18 it is driven down at -5.5 until it is on the
     * ground after age 19 or at or below launchY+0.15. That impact records its tick and position,
     * deals damage and shows a 20-tick indicator. Exactly 20 ticks later, a target still within
     * 1.5 (2.25 squared) of the impact gets a bone column. The pattern ends 63 ticks after impact,
     * or at age 141 in any case.
     */
    private static boolean gravity(ServerLevel l, LivingEntity c, LivingEntity t, Session s, int age) {
        if(age==0){s.launchY=t.m_20186_(); t.m_20242_(true); t.m_20334_(0,2.2,0); t.f_19864_=true;}
        if(age<10){t.m_20242_(true);t.m_20334_(0,2.2,0);}
        else if(age<18){ if(t.m_20186_()<s.launchY+20)t.m_6021_(t.m_20185_(),s.launchY+20,t.m_20189_()); t.m_20242_(true); t.m_20256_(Vec3.f_82478_); }
        else if(s.impactTick<0){ t.m_20242_(false); t.m_20334_(0,-5.5,0); t.f_19864_=true; if((t.m_20096_()&&age>19)||t.m_20186_()<=s.launchY+.15){ s.impactTick=age; s.impactPos=t.m_20182_(); SansAbsoluteDamage.apply(t,c,SpellRegistry.GRAVITY_SLAM.get()); t.m_20256_(Vec3.f_82478_); l.m_8767_(ParticleTypes.f_123759_,t.m_20185_(),t.m_20186_(),t.m_20189_(),32,.8,.18,.8,.14); l.m_5594_(null,t.m_20183_(),SpellRegistry.SANS_BANG_SOUND.get(),SoundSource.PLAYERS,1.2f,1f); spawnIndicator(l, s.impactPos.m_82520_(0,.07,0), 1, 20); } }
        else { int after=age-s.impactTick; if(after==20 && t.m_20182_().m_82557_(s.impactPos)<2.25) spawnImpactColumn(l,c,s.impactPos); if(after>62)return true; }
        return age>140;
    }
    /**
     * Age 0 builds the arena on the block below the target and moves the target to the centre of
     * the arena floor. After that the phases run by age. From 0 to 174 there are seven 25-tick
     * slams, indices 0–6, that spawn columns. From 175 to 234 a bone flies at the head every 3
     * ticks. From 235 to 374 comes a lane every 7 ticks, cycling lanes 0–5. From 375 to 464 there
     * are ten 9-tick slams, indices 7–16. From 465 to 664 a blaster appears every 2 ticks, 20°
     * apart on a 13.25 ring aimed at the centre. Ages 665–724 are idle. The final run is 16 slams
     * lasting 4 to 19 ticks (184 ticks in total), so the pattern ends at age 909.
     */
    private static boolean badTime(ServerLevel l, LivingEntity c, LivingEntity t, Session s, int age) {
        if(age==0){ s.arena=new BadTimeArena(l,BlockPos.m_274561_(t.m_20185_(),t.m_20186_()-1,t.m_20189_())); t.m_6021_((s.arena.minX()+s.arena.maxX())*.5,s.arena.minY(),(s.arena.minZ()+s.arena.maxZ())*.5);}
        if(s.arena==null)return true;
        if(age<175){ int cycle=age%25, hit=age/25; directionalSlam(l,c,t,s.arena,cycle,hit,true); return false; }
        if(age<235){ if((age-175)%3==0){Vec3 from=t.m_146892_().m_82520_((l.f_46441_.m_188500_()-.5)*7.0,l.f_46441_.m_188500_()*5.0+1,(l.f_46441_.m_188500_()-.5)*7.0); spawnBone(l,c,from,t.m_146892_().m_82546_(from).m_82541_().m_82490_(1.25),false,35);} return false; }
        if(age<375){ if((age-235)%7==0)arenaLane(l,c,t,s.arena,((age-235)/7)%6); return false; }
        if(age<465){ int cycle=(age-375)%9, hit=(age-375)/9; directionalSlam(l,c,t,s.arena,cycle,hit+7,false); return false; }
        if(age<665){ if((age-465)%2==0){int i=(age-465)/2;double a=i*Math.PI*2/18.0;Vec3 center=new Vec3((s.arena.minX()+s.arena.maxX())*.5,s.arena.minY()+2.35,(s.arena.minZ()+s.arena.maxZ())*.5);Vec3 from=center.m_82520_(Math.cos(a)*13.25,0,Math.sin(a)*13.25);spawnBlaster(l,c,from,center.m_82546_(from),22);} return false; }
        if(age<725) return false;
        int rel=age-725; int start=0;
        for(int hit=0; hit<16; hit++){ int dur=4+hit; if(rel<start+dur){ int local=rel-start; directionalSlam(l,c,t,s.arena,local,hit+19,false); return false; } start+=dur; }
        return true;
    }

    /**
     * index % 6 picks the wall: +X, -X, +Y, -Y, +Z, -Z. At tick 0 the target is launched toward it
     * at 9.5, or 10.5 downward. Ticks 1–3 let that motion carry it. From tick 4 on, every call
     * pins the target to the wall.
     */
    private static void directionalSlam(ServerLevel l, LivingEntity c, LivingEntity t, BadTimeArena a, int tick, int index, boolean createColumn) {
        int dir = index % 6;
        if (tick == 0) {
            t.m_20242_(true);
            Vec3 v = switch (dir) {
                case 0 -> new Vec3(9.5, 0, 0);
                case 1 -> new Vec3(-9.5, 0, 0);
                case 2 -> new Vec3(0, 9.5, 0);
                case 3 -> new Vec3(0, -10.5, 0);
                case 4 -> new Vec3(0, 0, 9.5);
                default -> new Vec3(0, 0, -9.5);
            };
            t.m_20256_(v); t.f_19864_ = true;
        }
        if (tick >= 4) {
            // The inset is half the target's width, but at least 0.3. The other coordinates are
            // clamped inside the arena, and Y is kept so the target's height fits below maxY.
            double inset = Math.max(.3, t.m_20205_() * .5);
            double x = Math.max(a.minX() + inset, Math.min(a.maxX() - inset, t.m_20185_()));
            double y = Math.max(a.minY(), Math.min(a.maxY() - t.m_20206_(), t.m_20186_()));
            double z = Math.max(a.minZ() + inset, Math.min(a.maxZ() - inset, t.m_20189_()));
            switch (dir) { case 0 -> x = a.maxX() - inset; case 1 -> x = a.minX() + inset; case 2 -> y = a.maxY() - t.m_20206_(); case 3 -> y = a.minY(); case 4 -> z = a.maxZ() - inset; default -> z = a.minZ() + inset; }
            t.m_6021_(x, y, z); t.m_20256_(Vec3.f_82478_); t.m_20242_(true);
            // Damage, effects and the optional column happen only on the first pinned tick, so
            // each slam hits once.
            if (tick == 4) {
                SansAbsoluteDamage.apply(t, c, SpellRegistry.BAD_TIME.get()); l.m_8767_(ParticleTypes.f_123759_, x, y + t.m_20206_() * .5, z, 24, .5, .5, .5, .12); l.m_5594_(null, t.m_20183_(), SpellRegistry.SANS_BANG_SOUND.get(), SoundSource.PLAYERS, 1.2f, 1f);
                if (createColumn) {
                    Vec3 impact = new Vec3(x, y, z);
                    // The axis is 2 for X walls, 1 for Y walls and 3 for Z walls; spawnWallColumn
                    // uses the same mapping.
                    int axis = dir < 2 ? 2 : dir < 4 ? 1 : 3;
                    Vec3 marker = switch (dir) {
                        case 0 -> new Vec3(a.maxX() - .03, y + t.m_20206_() * .5, z);
                        case 1 -> new Vec3(a.minX() + .03, y + t.m_20206_() * .5, z);
                        case 2 -> new Vec3(x, a.maxY() - .03, z);
                        case 3 -> new Vec3(x, a.minY() + .03, z);
                        case 4 -> new Vec3(x, y + t.m_20206_() * .5, a.maxZ() - .03);
                        default -> new Vec3(x, y + t.m_20206_() * .5, a.minZ() + .03);
                    };
                    // The marker sits 0.03 inside the struck wall and lives 20 ticks, matching the
                    // column's due time 20 ticks later.
                    spawnIndicator(l, marker, axis, 20);
                    synchronized(PENDING_COLUMNS) {
                        PENDING_COLUMNS.add(new PendingColumn(c.m_20148_(), l.m_46472_().m_135782_().toString(), a, dir, impact, l.m_46467_() + 20L));
                    }
                }
            }
        }
    }
    /**
     * Places five bones 0.2 inside the struck wall at offsets -0.96 to 0.96 in steps of 0.48. X
     * walls vary Y, Y walls vary X, and Z walls vary Y. The 0.001 upward velocity keeps them
     * nearly still.
     */
    private static void spawnWallColumn(ServerLevel l, LivingEntity c, BadTimeArena a, int direction, Vec3 impact) {
        int dir = direction % 6, axis = dir < 2 ? 2 : dir < 4 ? 1 : 3;
        for (int i = -2; i <= 2; i++) {
            double offset = i * .48;
            Vec3 p = switch (dir) { case 0 -> new Vec3(a.maxX() - .2, impact.f_82480_ + offset, impact.f_82481_);
                case 1 -> new Vec3(a.minX() + .2, impact.f_82480_ + offset, impact.f_82481_);
                case 2 -> new Vec3(impact.f_82479_ + offset, a.maxY() - .2, impact.f_82481_);
                case 3 -> new Vec3(impact.f_82479_ + offset, a.minY() + .2, impact.f_82481_);
                case 4 -> new Vec3(impact.f_82479_, impact.f_82480_ + offset, a.maxZ() - .2);
                default -> new Vec3(impact.f_82479_, impact.f_82480_ + offset, a.minZ() + .2); };
            // Bones are spread along the struck wall and oriented by its axis.
            spawnBone(l, c, p, new Vec3(0, .001, 0), false, 40, axis);
            l.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, SpellRegistry.BONE_COLUMN_SOUND.get(), SoundSource.PLAYERS, 1f, 1f);
        }
    }
    /**
     * Places nine slots 0.9 apart starting from the arena minimum, leaving out slots lane and
     * lane+1; for lane 4, slots 4 and 5 are left out. lane % 3 picks the layout. A remainder of 0
     * gives a floor row along X at the target's Z, 1 gives a column up the min-Z wall at the
     * target's X, and 2 gives a column up the min-X wall at the target's Z.
     */
    private static void arenaLane(ServerLevel l, LivingEntity c, LivingEntity t, BadTimeArena a, int lane){
        // The two skipped slots leave a gap in the lane.
        for(int i=0;i<9;i++){ if(i==lane||i==lane+1)continue; int axis=lane%3==0?1:lane%3==1?3:2; Vec3 p=lane%3==0?new Vec3(a.minX()+i*.9,a.minY()+.55,t.m_20189_()):lane%3==1?new Vec3(t.m_20185_(),a.minY()+i*.9,a.minZ()+.3):new Vec3(a.minX()+.3,a.minY()+i*.9,t.m_20189_()); spawnBone(l,c,p,new Vec3(0,.001,0),false,38,axis); l.m_6263_(null,p.f_82479_,p.f_82480_,p.f_82481_,SpellRegistry.BONE_COLUMN_SOUND.get(),SoundSource.PLAYERS,.8f,1f);} }
    /**
     * Starts 4 above the higher of the requested Y and the caster's Y, then scans down at most 16
     * blocks. It stops at the first block whose top face passes the Direction.UP check and whose
     * block above has an empty collision shape. If no such pair is found, no bone spawns.
     */
    private static void spawnGroundBone(ServerLevel l, LivingEntity c, Vec3 requested) {
        BlockPos start = BlockPos.m_274561_(requested.f_82479_, Math.max(requested.f_82480_, c.m_20186_()) + 4, requested.f_82481_);
        for (int down = 0; down < 16; down++) {
            BlockPos floor = start.m_6625_(down), air = floor.m_7494_();
            if (l.m_8055_(floor).m_60783_(l, floor, Direction.UP)
                    && l.m_8055_(air).m_60812_(l, air).m_83281_()) {
                Vec3 p = new Vec3(air.m_123341_() + .5, air.m_123342_() + .34, air.m_123343_() + .5);
                spawnBone(l, c, p, new Vec3(0, .001, 0), false, 46, true);
                l.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, SpellRegistry.BONE_COLUMN_SOUND.get(), SoundSource.PLAYERS, 1f, 1f);
                return;
            }
        }
    }

    /**
     * Five bones: one at the centre and four offset 0.38 along ±X and ±Z, all raised 0.34.
     */
    private static void spawnImpactColumn(ServerLevel l, LivingEntity c, Vec3 center) {
        for (Vec3 offset : new Vec3[]{Vec3.f_82478_, new Vec3(.38,0,0), new Vec3(-.38,0,0), new Vec3(0,0,.38), new Vec3(0,0,-.38)}) {
            Vec3 p = center.m_82549_(offset).m_82520_(0, .34, 0);
            spawnBone(l, c, p, new Vec3(0, .001, 0), false, 40, true);
            l.m_6263_(null, p.f_82479_, p.f_82480_, p.f_82481_, SpellRegistry.BONE_COLUMN_SOUND.get(), SoundSource.PLAYERS, 1f, 1f);
        }
    }

    private static void spawnIndicator(ServerLevel l, Vec3 position, int axis, int life) {
        BoneIndicatorEntity marker = new BoneIndicatorEntity(EntityRegistry.BONE_INDICATOR.get(), l);
        marker.m_146884_(position); marker.configure(axis, life); l.m_7967_(marker);
        l.m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, SpellRegistry.INDICATOR_SOUND.get(), SoundSource.PLAYERS, 1.35f, 1f);
    }

    /**
     * Three bones across the flattened look at -0.48, 0 and 0.48, raised 0.55.
     */
    private static void spawnGroundRow(ServerLevel l, LivingEntity c, Vec3 center, Vec3 look, boolean blue) {
        Vec3 flat=look.m_82542_(1,0,1).m_82541_(); Vec3 right=flat.m_82537_(new Vec3(0,1,0));
        for(int i=-1;i<=1;i++) spawnBone(l,c,center.m_82549_(right.m_82490_(i*.48)).m_82520_(0,.55,0),new Vec3(0,.001,0),blue,36);
        l.m_5594_(null,BlockPos.m_274446_(center),SoundEvents.f_11711_,SoundSource.PLAYERS,.75f,1.1f);
    }
    /**
     * Clears the target's m_20242_ flag that gravity and slams keep setting. Columns queued for
     * this arena are removed by identity before the arena is restored, so tickPendingColumns never
     * spawns one against a restored arena.
     */
    private static void cleanup(ServerLevel l, Session s) { Entity te=l.m_8791_(s.target); if(te instanceof LivingEntity t)t.m_20242_(false); if(s.arena!=null){BadTimeArena arena=s.arena; synchronized(PENDING_COLUMNS){PENDING_COLUMNS.removeIf(column->column.arena==arena);} s.arena.restore(l); s.arena=null;} }

    /**
     * Delegates with vertical set to false.
     */
    public static void spawnBone(ServerLevel l, LivingEntity c, Vec3 p, Vec3 v, boolean blue, int life) { spawnBone(l, c, p, v, blue, life, false); }
    /**
     * The throw sound plays only when squared speed exceeds 0.04 (faster than 0.2 per tick). The
     * near-still 0.001 column bones therefore stay silent, and their callers play the column sound
     * instead.
     */
    public static void spawnBone(ServerLevel l, LivingEntity c, Vec3 p, Vec3 v, boolean blue, int life, boolean vertical) { SansBoneEntity b=new SansBoneEntity(EntityRegistry.SANS_BONE.get(),l); b.m_5602_(c); b.m_146884_(p); b.m_20256_(v); b.configure(blue,life,vertical); l.m_7967_(b); if(v.m_82556_()>.04)l.m_6263_(null,p.f_82479_,p.f_82480_,p.f_82481_,SpellRegistry.BONE_THROW_SOUND.get(),SoundSource.PLAYERS,1f,1f); }
    /**
     * Axis-oriented variant; it never plays the throw sound.
     */
    public static void spawnBone(ServerLevel l, LivingEntity c, Vec3 p, Vec3 v, boolean blue, int life, int axis) { SansBoneEntity b=new SansBoneEntity(EntityRegistry.SANS_BONE.get(),l); b.m_5602_(c); b.m_146884_(p); b.m_20256_(v); b.configure(blue,life,axis); l.m_7967_(b); }
    /**
     * Blaster with no life value given; the other overload passes one to configure.
     */
    public static void spawnBlaster(ServerLevel l, LivingEntity c, Vec3 p, Vec3 d) { GasterBlasterEntity b=new GasterBlasterEntity(EntityRegistry.GASTER_BLASTER.get(),l); b.m_146884_(p); b.configure(c,d); l.m_7967_(b); }
    public static void spawnBlaster(ServerLevel l, LivingEntity c, Vec3 p, Vec3 d, int life) { GasterBlasterEntity b=new GasterBlasterEntity(EntityRegistry.GASTER_BLASTER.get(),l); b.m_146884_(p); b.configure(c,d,life); l.m_7967_(b); }
}
