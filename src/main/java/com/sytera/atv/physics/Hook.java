/*
 * Lifts a truck away under a helicopter. A kinematic hook body sits above the truck frame, and a
 * chain of dynamic links joins it to the frame by revolute joints. updateHook runs each step.
 * While the last joint holds the truck, the hook climbs to a cruising height and then flies
 * sideways, regulating its speed until the truck passes the target distance; then it destroys that
 * joint. After release the hook rises straight up. Above 1400 pixels it destroys its own body and
 * the chain bodies and returns false.
 */
package com.sytera.atv.physics;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.atv.physics.bikes.BaseTruck;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.math.AVMathFunctions;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.ArrayList;

public class Hook extends Entity {

    private final float pieceWidth;
    private final float pieceHeight;

    private final ArrayList<MoveableObject> moveAbleObjects;
    private final BaseTruck truck;

    /**
     * Target distance in the units returned by Settings.convertPixelsToMeters; it is compared
     * against the hook's current x.
     */
    private final int distance;

    /**
     * Chain link bodies, kept so they can be destroyed together with the hook.
     */
    private final ArrayList<Body> chain;

    private final Body body;

    /**
     * Horizontal speed carried between steps; it keeps its last value after release.
     */
    private float xVel;

    /**
     * Joint from the last link to the truck frame; null once the truck has been released, which is
     * what playerCanDrive checks.
     */
    private Joint joint;

    private final World world;

    public Hook(World world, BaseTruck truck, int distance) {


        pieceWidth = 0.8325f;
        pieceHeight = 0.125f;

        moveAbleObjects = new ArrayList<MoveableObject>();

        this.truck = truck;
        this.distance = distance;

        chain = new ArrayList<Body>();

        // -----------filling the hook
        BodyDef bodyDef = new BodyDef();
        // Kinematic, so the velocity set in updateHook moves it with no gravity and no pull from
        // the chain.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.position.set(truck.getFrame().getPosition().x, truck.getFrame().getPosition().y + 5);

        PolygonShape poly = new PolygonShape();
        poly.setAsBox(5, 1);
        body = world.createBody(bodyDef);

        FixtureDef f = new FixtureDef();
        f.shape = poly;

        f.friction = 1;
        // Group -1 stops the hook and its chain links from colliding with each other.
        f.filter.groupIndex = -1;

        body.createFixture(f);
        poly.dispose();
        body.setUserData(PhysicsData.HOOK);

        Entity arte = new Entity();

        AVSprite helic = new AVSprite(Assets.common.getTextureRegion("helicopter"));
        // Centres the sprite horizontally and raises it by a quarter of its height relative to the
        // body.
        helic.setPosition(-helic.getWidth() / 2, -helic.getHeight() / 4);
        arte.addChild(helic);

        MoveableObject heli = new MoveableObject(arte, body);
        heli.setPosition(500, 500);
        moveAbleObjects.add(heli);

        // ---------- do the chains
        Vector2 startVec = body.getWorldCenter().cpy();
        Vector2 endVec = truck.getFrame().getWorldCenter().cpy();

        Vector2 bridgeVec = new Vector2(0, 0).add(endVec);
        bridgeVec = bridgeVec.sub(startVec);

        float lengthOfBridge = bridgeVec.len();
        bridgeVec = bridgeVec.nor();

        // A 5-unit span gives floor(5 / 0.8325) = 6 links, each step 0.833.
        final int numberOfPieces = (int) (lengthOfBridge / pieceWidth);

        Vector2 step = new Vector2(bridgeVec.x * (lengthOfBridge / numberOfPieces), bridgeVec.y * (lengthOfBridge / numberOfPieces));
        Vector2 stepNormalized = step.cpy().nor();

        PolygonShape bridgeBlockShape = new PolygonShape();
        // A half-width of 0.41625 is exactly half of pieceWidth, so unlike Bridge the links don't
        // overlap.
        bridgeBlockShape.setAsBox(0.41625f, pieceHeight / 2);

        FixtureDef fd = new FixtureDef();
        fd.shape = bridgeBlockShape;
        float bridgePieceDensity = 10;
        fd.density = bridgePieceDensity;
        fd.friction = 1;
        fd.filter.groupIndex = -1;

        RevoluteJointDef jd = new RevoluteJointDef();
        Body prevBody = body;
        // Inside this loop the local body is the new link and hides the hook field; prevBody
        // starts as the hook.
        for (int i = 0; i < numberOfPieces; i++) {
            BodyDef bd = new BodyDef();
            bd.type = BodyDef.BodyType.DynamicBody;
            bd.angle = (float) Math.atan2(step.y, step.x);
            bd.position.set(new Vector2(0, 0));
            bd.position.set(bd.position.add(startVec));
            bd.position.set(bd.position.add(new Vector2(step.x * i, step.y * i)));
            bd.position.set(bd.position.add(new Vector2(stepNormalized.x * (0.41625f), stepNormalized.y * (0.41625f))));
            final Body body = world.createBody(bd);
            body.createFixture(fd);

            body.setUserData(PhysicsData.HOOK);
            MoveableObject art = new MoveableObject(Assets.common.getTextureRegion("chain"), body);
            art.setScale(0.5f, 0.5f);
            addChild(art);
            art.setPosition(500, 500);

            moveAbleObjects.add(art);

            Vector2 anchor = new Vector2(0, 0);
            anchor = anchor.add(startVec);
            anchor = anchor.add(new Vector2(step.x * i, step.y * i));

            jd.initialize(prevBody, body, anchor);
            jd.collideConnected = false;
            // Limiting each joint to between -1 and 0 degrees keeps the chain almost rigid.
            jd.enableLimit = true;
            jd.lowerAngle = (float) AVMathFunctions.degreesToRadians(-1);
            jd.upperAngle = (float) AVMathFunctions.degreesToRadians(0);
            world.createJoint(jd);
            prevBody = body;

            chain.add(body);
        }
        bridgeBlockShape.dispose();

        // The last link joins the truck frame at its world centre; this is the joint destroyed
        // later to drop the truck.
        jd.initialize(prevBody, truck.getFrame(), endVec);
        jd.collideConnected = false;
        joint = world.createJoint(jd);

        this.world = world;

        addChild(heli);

        // Runs one step with zero delta so the sprites take their bodies' positions at once; the
        // acceleration branches add nothing.
        updateHook(0);

    }

    public boolean playerCanDrive() {
        return joint == null;
    }

    public boolean updateHook(float deltaTime) {
        for (int i = 0; i < moveAbleObjects.size(); i++) {
            moveAbleObjects.get(i).updatePosition();
        }
        if (joint == null) {
            float yVel;
            yVel = 10;
            body.setLinearVelocity(xVel, yVel);

            // Positions are in world units; multiplying by 40 gives pixels, so cleanup happens
            // above 1400 pixels.
            if (body.getPosition().y * 40 > 1400) {
                world.destroyBody(body);

                for (int i = 0; i < chain.size(); i++) {
                    world.destroyBody(chain.get(i));
                }
                // false tells the caller the hook no longer exists.
                return false;
            }

        } else {
            float yVel;
            yVel = 0;
            // Cruising height in pixels, raised to 1400 in FUTURE and to 1200 in UNDERWATER and
            // LAVA.
            float yMax = 970;

            if (Settings.currentArea == Settings.Area.FUTURE) {
                yMax = 1400;
            }
            if (Settings.currentArea == Settings.Area.UNDERWATER) {
                yMax = 1200;
            }
            if (Settings.currentArea == Settings.Area.LAVA) {
                yMax = 1200;
            }

            int curDist = Settings.convertPixelsToMeters(body.getPosition().x * 40);
            // Below cruising height the hook climbs at 5 with a slow drift of 2.5.
            if (body.getPosition().y * 40 < yMax) {
                yVel = 5;
                xVel = 2.5f;
            } else if (distance - curDist > 300 && xVel < 37.5f) {
                xVel += 450 * deltaTime / 40;
            } else if (xVel < 25) {
                xVel += 350 * deltaTime / 40;
            } else {
                // Any other case slows it by 50 × delta / 40 and pushes the truck frame toward -x.
                // As a result the speed settles near 37.5 far from the target and eases down
                // toward 25 near it.
                xVel -= 50 * deltaTime / 40;
                truck.getFrame().applyForce(new Vector2(-250, 0), truck.getFrame().getWorldCenter(), true);
            }
            body.setLinearVelocity(xVel, yVel);

            // Once the hook passes the target, the truck joint is destroyed, freeing the truck and
            // sending later calls to the rising branch.
            if (curDist > distance) {
                world.destroyJoint(joint);
                joint = null;
            }
        }
        return true;
    }

    public void destroy(World world) {
    }

    /**
     * Converts the stored target back to pixels.
     */
    public float getTargetDistance() {
        return Settings.convertMetersToPixels(distance);
    }
}
