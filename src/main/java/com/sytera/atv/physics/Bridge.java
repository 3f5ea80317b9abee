/*
 * Builds a bridge between two pixel points as a row of Box2D boxes. Each box is linked to the next
 * by a revolute joint, and a ground body pins both ends. Pixel coordinates are divided by 40 to
 * get world units. Each piece gets a MoveableObject sprite as a child, and update calls
 * updatePosition on those sprites. draw culls the whole bridge against the visible span around
 * Level.LEVEL_X, and destroy removes the piece bodies from the world.
 */
package com.sytera.atv.physics;

import com.sytera.atv.Assets;
import com.sytera.atv.Settings;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.math.Point;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import java.util.ArrayList;

public class Bridge extends Entity {

    /**
     * Width of one piece in world units; doubled to 2.5 at LOW quality, which roughly halves the
     * piece count.
     */
    private float pieceWidth = 1.25f;
    private final float pieceHeight;
    private final float pieceHalfHeight;

    private final ArrayList<MoveableObject> moveAbleObjects;

    /**
     * Horizontal extent in pixels, sorted so leftX never exceeds rightX; used only for culling in
     * draw.
     */
    private double leftX;
    private double rightX;

    public Bridge(Point start, Point end, Body ground, World world) {

        pieceHeight = 0.25f;
        pieceHalfHeight = 0.25f / 2;

        // Snow textures are the default; the checks below swap in the pack for the current area.
        TextureManager currentPack = Assets.snow;

        if (Settings.currentArea == Settings.Area.PLANET) {
            currentPack = Assets.planet;
        }

        if (Settings.currentArea == Settings.Area.UNDERWATER) {
            currentPack = Assets.sea;
        }

        if (Settings.currentArea == Settings.Area.FUTURE) {
            currentPack = Assets.future;
        }

        if (Settings.currentArea == Settings.Area.LAVA) {
            currentPack = Assets.lava;
        }

        String artName = "bridge";

        if (Settings.quality == Settings.Quality.LOW) {
            pieceWidth = pieceWidth * 2;
            artName = "bridgemed";
        }

        leftX = start.x;
        rightX = end.x;
        // Swaps the ends so a bridge given right to left still culls correctly.
        if (leftX > rightX) {
            leftX = rightX;
            rightX = start.x;
        }

        moveAbleObjects = new ArrayList<MoveableObject>();

        Vector2 startVec = new Vector2((float) (start.x / 40), (float) (start.y / 40));
        Vector2 endVec = new Vector2((float) (end.x / 40), (float) (end.y / 40));

        Vector2 bridgeVec = new Vector2(0, 0).add(endVec);
        bridgeVec = bridgeVec.sub(startVec);

        float lengthOfBridge = bridgeVec.len();
        bridgeVec = bridgeVec.nor();

        // The piece count is floor(length / pieceWidth); for example, (0,0) to (400,0) pixels is
        // 10 units, giving 8 pieces of 1.25.
        final int numberOfPieces = (int) (lengthOfBridge / pieceWidth);

        // The step spreads the whole length evenly over the pieces. With length 10.6 and 8 pieces,
        // each step is 1.325, slightly wider than a piece.
        Vector2 step = new Vector2(bridgeVec.x * (lengthOfBridge / numberOfPieces), bridgeVec.y * (lengthOfBridge / numberOfPieces));
        Vector2 stepNormalized = step.cpy().nor();

        PolygonShape bridgeBlockShape = new PolygonShape();
        // A half-width of 0.6 × pieceWidth makes each box 20% wider than pieceWidth, so neighbours
        // overlap and leave no gaps.
        bridgeBlockShape.setAsBox(pieceWidth * 0.6f, pieceHalfHeight);

        FixtureDef fd = new FixtureDef();
        fd.shape = bridgeBlockShape;
        float bridgePieceDensity = 3.5f;
        fd.density = bridgePieceDensity;
        fd.friction = 1;
        // A negative group index stops bodies in group -2 from colliding with each other, so the
        // overlapping pieces don't push apart.
        fd.filter.groupIndex = -2;

        RevoluteJointDef jd = new RevoluteJointDef();
        Body prevBody = ground;
        for (int i = 0; i < numberOfPieces; i++) {
            BodyDef bd = new BodyDef();
            bd.type = BodyDef.BodyType.DynamicBody;
            bd.angle = (float) Math.atan2(step.y, step.x);
            bd.position.set(new Vector2(0, 0));
            bd.position.set(bd.position.add(startVec));
            bd.position.set(bd.position.add(new Vector2(step.x * i, step.y * i)));
            // Centre of piece i: the start point, plus i steps, plus half a piece width along the
            // bridge direction.
            bd.position.set(bd.position.add(new Vector2(stepNormalized.x * (pieceWidth / 2), stepNormalized.y * (pieceWidth / 2))));
            final Body body = world.createBody(bd);
            body.createFixture(fd);
            // Tagged with the same user data as ground.
            body.setUserData(PhysicsData.GROUND);
            MoveableObject art = new MoveableObject(currentPack.getTextureRegion(artName), body);
            addChild(art);
            art.setPosition(500, 500);

            moveAbleObjects.add(art);

            Vector2 anchor = new Vector2(0, 0);
            anchor = anchor.add(startVec);
            // The anchor sits at the start of piece i, where it meets the previous piece; for i =
            // 0 the previous body is ground.
            anchor = anchor.add(new Vector2(step.x * i, step.y * i));

            jd.initialize(prevBody, body, anchor);
            jd.collideConnected = false;
            world.createJoint(jd);
            prevBody = body;
        }
        bridgeBlockShape.dispose();

        // Closes the chain by pinning the last piece to ground at the far end point.
        jd.initialize(prevBody, ground, endVec);
        jd.collideConnected = false;
        world.createJoint(jd);
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Skips drawing when the whole span lies more than half a screen width to either side of
        // Level.LEVEL_X.
        if (leftX > Level.LEVEL_X + Game.getScreenWidth() / 2) {
            return;
        }
        if (rightX < Level.LEVEL_X - Game.getScreenWidth() / 2) {
            return;
        }
        super.draw(batch);
    }

    public void update() {
        for (int i = 0; i < moveAbleObjects.size(); i++) {
            moveAbleObjects.get(i).updatePosition();
        }
    }

    /**
     * Only the piece bodies are destroyed; Box2D also destroys the joints attached to them.
     */
    public void destroy(World world) {
        for (int i = 0; i < moveAbleObjects.size(); i++) {
            world.destroyBody(moveAbleObjects.get(i).getBody());
        }
    }
}
