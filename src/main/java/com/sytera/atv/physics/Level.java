/*
 * Builds an endless side-scrolling level on a Box2D world and keeps it running as the bike moves
 * right. The constructor sets up the background, a start section, three level chunks and the
 * chosen bike. Each chunk is an Area loaded from an XML file picked by area type and the bike's
 * best distance: "objects" become sprites, pickups or mines, and "collision" point chains become
 * edge fixtures, with checkpoints spaced further apart each time. update steps physics at a fixed
 * 1/60 s and moves the camera offsets. When an area falls half a screen behind the bike, update
 * destroys its bodies, places a wall at its right edge and appends a new chunk at nextStartPos. In
 * lava, each chunk is instead a dynamic platform that floats through a buoyancy controller. The
 * loaders share nextStartPos, lastCheckPoint and the static Settings.CHECKPOINT_DISTANCE, so the
 * order in which chunks load decides where they sit.
 */
package com.sytera.atv.physics;

import com.sytera.atv.Assets;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.Bubbles;
import com.sytera.atv.entities.CheckPoint;
import com.sytera.atv.entities.Ground;
import com.sytera.atv.entities.LavaUpshot;
import com.sytera.atv.entities.LevelPiece;
import com.sytera.atv.entities.Mountains;
import com.sytera.atv.entities.Pickup;
import com.sytera.atv.entities.Sky;
import com.sytera.atv.physics.bikes.AmericaBike;
import com.sytera.atv.physics.bikes.ArmyBike;
import com.sytera.atv.physics.bikes.BaseTruck;
import com.sytera.atv.physics.bikes.FireBike;
import com.sytera.atv.physics.bikes.JetBike;
import com.sytera.atv.physics.bikes.LadderBike;
import com.sytera.atv.physics.bikes.MoonBike;
import com.sytera.atv.physics.bikes.QuadBike;
import com.sytera.atv.screens.GameScreen;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.Layer;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.SoundPlayer;
import com.sytera.texture.AVTextureRegion;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class Level extends Entity implements PickupControl {

    /**
     * Pixels per Box2D metre; XML pixel positions are divided by this, so an x of 400 px becomes
     * 10 m in the world.
     */
    public final static float PTM_RATIO = 40.0f;
    /**
     * Lava surface height in world metres; it is the buoyancy surface, the height of the start
     * ledge and the level passed to testIfInLava.
     */
    private final static float LAVA_LEVEL = 8.0f;
    public final static float LAVA_DENSITY = 8.0f;
    /**
     * Camera offsets set in update as the negation of this entity's x and y, readable by other
     * code without a Level reference.
     */
    public static float LEVEL_X = 0, LEVEL_Y = 0;
    /**
     * Read once when the world is built in the constructor; changing it later does not alter an
     * existing world's gravity.
     */
    public static float GRAVITY = -12.0f;
    /**
     * Distance bands in the units returned by getBikeDistance; the file pickers compare against
     * them to mix easy, medium and hard chunks.
     */
    private final static int DISTANCE_OF_ONLY_EASY = 700;
    private final static int DISTANCE_UNTIL_EASY_AND_MEDIUM = 1400;
    private final static int DISTANCE_UNTIL_MEDIUM_AND_HARD = 1900;
    private final SoundPlayer soundPlayer;
    /**
     * Starting pixel x of the bike and the zero point that getBikeDistance measures from.
     */
    private final float bikeStartX = 100.0f;
    private final int backgroundHeight = 300;
    private final World world;
    private final ArrayList<Pickup> pickups;
    private final ArrayList<CheckPoint> checkpoints;
    private final ArrayList<Area> areas;
    private final Layer objectLayer;
    private final Entity truckHolder;
    private final BaseTruck truck;
    private final Layer topLayer;
    private final Entity lava;
    /**
     * Solver iterations passed to every world.step; the constructor drops both counts to 15 on LOW
     * quality.
     */
    private int velocityIterations = 30;
    private int positionIterations = 30;
    /**
     * Lowered to -220 in the lava area by the constructor.
     */
    private float bikeStartY = -170;
    private Entity back;
    private Mountains middle;
    private Sky sky;
    private Ground ground;
    private LavaUpshot upShot;
    private int groundWidth;
    /**
     * Pixel x where the next chunk begins; makeStartBit, loadLevel and loadLavaLevel each advance
     * it, so chunks sit end to end.
     */
    private float nextStartPos = 0;
    /**
     * Position threshold for the last placed checkpoint; it grows by the current spacing each time
     * a checkpoint is created.
     */
    private float lastCheckPoint = 0;
    /**
     * Lean input passed to the bike on every fixed physics step in update.
     */
    private float leanValue = 0;
    /**
     * Accumulated real time not yet simulated; update spends it in 1/60 s steps and carries the
     * remainder over.
     */
    private float frameCount = 0;
    /**
     * Horizontal drive input, sent to truck.move as the vector (direction, 0).
     */
    private int direction;
    /**
     * Largest distance seen so far, which keeps getBikeDistance from decreasing when the bike
     * rolls back.
     */
    private int bestDist = 0;
    /**
     * Created only for the lava area; all other areas leave it null.
     */
    private BuoyancyController buoyancyController;
    /**
     * Null while no hook is active; spawnHook and update keep at most one in the world.
     */
    private Hook hook;
    /**
     * Exists only underwater when quality is not LOW; update checks for null before updating it.
     */
    private Bubbles bubbles;

    /**
     * The order matters: the buoyancy controller must exist before the lava start chunk is built,
     * the background goes before objectLayer so it draws behind, and makeStartBit sets
     * nextStartPos before chunks load. The truck is placed in truckHolder, not added as a child of
     * Level, so the caller renders it separately.
     */
    public Level(ScreenInterface screenInterface, GameScreen parent, SoundPlayer soundPlayer) {
        if (Settings.currentArea == Settings.Area.LAVA)
            bikeStartY = -220;
        boolean sleep = false;

        // LOW quality halves solver work and lets resting bodies sleep, through the second
        // argument of World.
        if (Settings.quality == Settings.Quality.LOW) {
            positionIterations = 15;
            velocityIterations = 15;
            sleep = true;
        }

        this.soundPlayer = soundPlayer;
        // Has to be created before makeStartBit, because loadLavaLevel calls
        // buoyancyController.addBody on every platform it builds.
        if (Settings.currentArea == Settings.Area.LAVA)
            buoyancyController = new BuoyancyController(LAVA_LEVEL);
        if (Settings.currentArea == Settings.Area.UNDERWATER && Settings.quality != Settings.Quality.LOW) {
            // Added as the first child, so the bubbles draw before the sky and background.
            bubbles = new Bubbles();
            addChild(bubbles);
        }


        // Define the gravity vector.
        Vector2 gravity = new Vector2(0.0f, GRAVITY);
        world = new World(gravity, sleep);
        pickups = new ArrayList<Pickup>(0);
        checkpoints = new ArrayList<CheckPoint>(0);
        areas = new ArrayList<Area>();

        // makeBack creates back, sky, mountains and ground; topLayer is attached to back further
        // down.
        makeBack();

        // Holds every chunk, hook and moving object; added after back so level pieces draw over
        // the background.
        objectLayer = new Layer();
        addChild(objectLayer);

        makeStartBit(parent);


        // Three chunks are preloaded so terrain already extends ahead of the bike. The truck is
        // still null here, so getBikeDistance throws inside the file pickers, and their catch
        // leaves the distance at 0.
        loadLevel(parent);
        loadLevel(parent);
        loadLevel(parent);

        truckHolder = new Entity();
        // Runs after the world and objectLayer exist, because every bike takes the world and
        // FireBike also takes objectLayer.
        truck = getTruck(screenInterface, parent);
        truck.setSoundPlayer(soundPlayer);
        truckHolder.addChild(truck);
        // A zero-lean, zero-time update before any physics step, the same call resetPan makes.
        truck.update(0, 0);

        topLayer = new Layer();
        // topLayer is a child of back added after the sky, mountains and ground, so the lava or
        // future front strip draws over them.
        back.addChild(topLayer);

        lava = new Entity();
        // Starting height only; update repositions the strip every frame from ground.y.
        lava.y = -Game.getScreenHeight() / 2;
        topLayer.addChild(lava);

        if (Settings.currentArea == Settings.Area.LAVA) {
            AVTextureRegion gr = Assets.lavaBack.getTextureRegion("lava tile");

            gr = gr.copy();
            // The region is shifted one pixel right and narrowed by two, so tiles use the inner
            // width of the atlas image.
            gr.setRegionX(gr.getRegionX() + 1);
            gr.setRegionWidth(gr.getRegionWidth() - 2);

            // Three tiles are laid end to end at multiples of their width; update moves the whole
            // strip with ground.x.
            for (int i = 0; i < 3; i++) {
                System.out.println("here");
                AVSprite gnd = new AVSprite(gr);
                gnd.setPosition(gnd.getWidth() * i, -60);
                lava.addChild(gnd);
            }

            // The lava upshot effect rides on the front strip and is advanced in update while
            // upShot is non-null.
            upShot = new LavaUpshot(true);
            lava.addChild(upShot);
        } else if (Settings.currentArea == Settings.Area.FUTURE) {
            AVTextureRegion gr = Assets.futureBack.getTextureRegion("ground");

            gr = gr.copy();
            gr.setRegionX(gr.getRegionX() + 1);
            // Also moves the region 65 pixels along y, so the future front strip shows only part
            // of the ground image.
            gr.setRegionY(gr.getRegionY() + 65);
            gr.setRegionWidth(gr.getRegionWidth() - 2);

            for (int i = 0; i < 3; i++) {
                AVSprite gnd = new AVSprite(gr);
                gnd.setPosition(gnd.getWidth() * i, -15);
                lava.addChild(gnd);
            }
        }
    }

    public Entity getTruckHolder() {
        return truckHolder;
    }

    /**
     * Any existing hook is destroyed in the world and removed from objectLayer first, so a new
     * hook replaces the old one.
     */
    public void spawnHook(int distance) {
        if (hook != null) {
            hook.destroy(world);
            objectLayer.removeChild(hook);
            hook = null;
        }
        hook = new Hook(world, truck, distance);
        objectLayer.addChild(hook);
    }

    /**
     * Maps Settings.currentBike values 0 to 6 to a bike class, and any other value falls back to
     * QuadBike. Every bike starts at (bikeStartX, bikeStartY); FireBike also takes objectLayer and
     * the screen.
     */
    private BaseTruck getTruck(ScreenInterface screenInterface, Screen screen) {
        BaseTruck truck;


        switch (Settings.currentBike) {
            case 0:
                truck = new QuadBike(world, this, bikeStartX, bikeStartY, this,
                        backgroundHeight, screenInterface, false);
                break;
            case 1:
                truck = new ArmyBike(world, this, bikeStartX, bikeStartY, this,
                        backgroundHeight, screenInterface, false);
                break;
            case 2:
                truck = new MoonBike(world, this, bikeStartX, bikeStartY, this,
                        backgroundHeight, screenInterface, false);
                break;
            case 3:
                truck = new LadderBike(world, this, bikeStartX, bikeStartY, this,
                        backgroundHeight, screenInterface, false);
                break;
            case 4:
                truck = new AmericaBike(world, this, bikeStartX, bikeStartY, this,
                        backgroundHeight, screenInterface, false);
                break;
            case 5:
                truck = new FireBike(world, this, bikeStartX, bikeStartY, this,
                        backgroundHeight, objectLayer, screen, screenInterface, false);
                break;
            case 6:
                truck = new JetBike(world, this, bikeStartX, bikeStartY, this,
                        backgroundHeight, screenInterface, false);
                break;
            default:
                truck = new QuadBike(world, this, bikeStartX, bikeStartY, this,
                        backgroundHeight, screenInterface, false);
                break;
        }
        return truck;
    }

    /**
     * In lava this sets nextStartPos to -400 and builds the lava start platform instead. Otherwise
     * it makes an Area whose static body has a vertical wall at x 0 and a 5 m ledge at LAVA_LEVEL
     * height, with its right edge at 200 px.
     */
    private void makeStartBit(GameScreen parent) {
        if (Settings.currentArea == Settings.Area.LAVA) {
            nextStartPos = -400;
            loadLavaLevel(true, parent);
            return;
        }
        Area area = new Area();
        areas.add(area);
        // Define the ground.
        BodyDef lineDef = new BodyDef();
        lineDef.type = BodyDef.BodyType.StaticBody;
        Body currentGround = world.createBody(lineDef);
        {

            // A vertical edge from -2000 m to 2000 m at x 0 stops the bike from leaving the level
            // to the left.
            makeLineFixture(new Vector2(0.0f, -2000), new Vector2(0.0f, 2000), currentGround);
            makeLineFixture(new Vector2(0.0f, LAVA_LEVEL), new Vector2(5.0f, LAVA_LEVEL), currentGround);

            // The first XML chunk starts at 200 px, which matches this area's right edge.
            nextStartPos = 200.0f;
            currentGround.setUserData(PhysicsData.GROUND);
            area.setBody(currentGround);
            area.setRight(200.0f);
        }
    }

    /**
     * Adds one edge fixture with full friction and no bounce; the points must already be in
     * metres.
     */
    private void makeLineFixture(Vector2 one, Vector2 two, Body b) {
        FixtureDef lineFixture = new FixtureDef();
        lineFixture.friction = 1;
        lineFixture.restitution = 0;
        EdgeShape lineShape = new EdgeShape();
        lineShape.set(one, two);
        lineFixture.shape = lineShape;
        b.createFixture(lineFixture);
    }

    public void setControls(int dir) {
        direction = dir;
    }

    public void setLeanValue(float lv) {
        leanValue = lv;
    }

    public ArrayList<CheckPoint> getCheckPoints() {
        return checkpoints;
    }

    /**
     * back is offset by half the screen, so its children are positioned from the bottom-left
     * corner. Each area chooses its own ground texture and height.
     */
    private void makeBack() {
        back = new Entity();
        back.x = -Game.getScreenWidth() / 2;
        back.y = -Game.getScreenHeight() / 2;

        sky = new Sky();
        back.addChild(sky);

        middle = new Mountains();
        back.addChild(middle);

        float yPos = -180;
        AVTextureRegion gr;
        TextureManager pack = Assets.snowBack;

        if (Settings.currentArea == Settings.Area.PLANET) {
            gr = Assets.planetBack.getTextureRegion("ground");
        } else if (Settings.currentArea == Settings.Area.FUTURE) {
            gr = Assets.futureBack.getTextureRegion("ground");
            yPos = -120;
        } else if (Settings.currentArea == Settings.Area.UNDERWATER) {
            gr = Assets.seaBack.getTextureRegion("ground");
            yPos = -100;
            // Underwater, the mountains are removed here and added again after the ground, so they
            // draw in front of it.
            back.removeChild(middle);
        } else if (Settings.currentArea == Settings.Area.LAVA) {
            gr = Assets.lavaBack.getTextureRegion("lava tile");
            yPos = -80;
        } else {
            gr = pack.getTextureRegion("ground");
        }

        gr = gr.copy();
        gr.setRegionX(gr.getRegionX() + 1);
        gr.setRegionWidth(gr.getRegionWidth() - 2);
        // The trimmed tile width is used in update to snap ground.x to whole tiles.
        groundWidth = gr.getRegionWidth();
        ground = new Ground(gr, yPos);
        back.addChild(ground);

        if (Settings.currentArea == Settings.Area.UNDERWATER)
            back.addChild(middle);
    }

    /**
     * Builds one floating lava platform. Sprites go into offHold inside hold, a dynamic box body
     * is sized from hold's width, the collision chains become edge fixtures on that body, and the
     * body is handed to the buoyancy controller.
     */
    public void loadLavaLevel(boolean start, GameScreen screen) {

        LavaArea area = new LavaArea();

        Entity hold = new Entity();

        Entity offHold = new Entity();
        hold.addChild(offHold);

        String xml;
        // Called even when start is true; the start chunk always reads start.xml, and the picked
        // file is unused.
        String file = getLavaFile();
        if (start)
            xml = Gdx.files.internal("data/levels/lava/start.xml").readString();
        else
            xml = Gdx.files.internal(file).readString();

        XmlReader xmlString = new XmlReader();

        XmlReader.Element root = xmlString.parse(xml);

        XmlReader.Element obs = root.getChildByName("objects");

        Array<XmlReader.Element> objects = obs.getChildrenByName("object");

        for (int i = 0; i < objects.size; i++) {
            String type = objects.get(i).getAttribute("sprite");
            int xPos = objects.get(i).getIntAttribute("x");
            int yPos = objects.get(i).getIntAttribute("y");
            float angle = objects.get(i).getFloatAttribute("angle");
            float scaleX = objects.get(i).getFloatAttribute("scaleX");
            float scaleY = 1;
            if (objects.get(i).getAttributes().containsKey("scaleY"))
                scaleY = objects.get(i).getFloatAttribute("scaleY");

            boolean pickup = false;
            if (objects.get(i).getAttributes().containsKey("pickup"))
                pickup = objects.get(i).getBooleanAttribute("pickup");

            if (pickup) {
                // Coins are always kept, and other pickups survive with a 40% chance. If Pickup
                // construction throws, the exception is swallowed and that pickup is dropped.
                if (type.contentEquals("coin") || Math.random() < 0.4f) {
                    try {
                        // Pickups use world pixels, offset by nextStartPos on x and by 260 on y,
                        // rather than hold's local space.
                        Pickup p = new Pickup((int) (nextStartPos + xPos), yPos + 260, type, world,
                                soundPlayer, screen);
                        area.addChild(p);
                        pickups.add(p);
                    } catch (Exception e) {

                    }
                }
            } else {
                // Non-pickup objects are plain sprites in offHold's local space, with the angle
                // negated for the sprite's rotation direction.
                AVSprite object = new AVSprite(Assets.lava.getTextureRegion(type));

                object.setScale(scaleX, scaleY);
                object.setPosition(xPos, yPos);
                object.setRotation(-angle);
                offHold.addChild(object);
            }
        }

        // Shifting offset to allow it to rotate around it's centre

        offHold.setPosition(-offHold.getWidth() / 2, -50);
        // Creating the floating object.
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        // The body centre sits at nextStartPos plus half of hold's width, converted to metres, at
        // a fixed 7 m. For example, with nextStartPos -400 and width 1200, x is (−400 + 600) / 40
        // = 5 m.
        bodyDef.position.set((nextStartPos + hold.getWidth() / 2) / PTM_RATIO, 7);

        PolygonShape poly = new PolygonShape();
        // The box half-width is (width/2 − 50) px and the half-height is 50 px, which is 1.25 m. A
        // 1200 px hold gives a half-width of 550 / 40 = 13.75 m.
        poly.setAsBox((hold.getWidth() / 2 - 50) / PTM_RATIO, 50 / PTM_RATIO);

        Body body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = poly;
        fixtureDef.friction = 1;
        fixtureDef.density = 1.5f;
        body.createFixture(fixtureDef);
        body.setUserData(PhysicsData.GROUND);

        // Pairs the sprite tree in hold with the dynamic body; the area keeps it through
        // addMoveable.
        MoveableObject mo = new MoveableObject(hold, body);
        objectLayer.addChild(mo);

        XmlReader.Element collision = root.getChildByName("collision");
        Array<XmlReader.Element> grounds = collision.getChildrenByName("ground");

        // The collision points are shifted by the same offset as offHold, converted to metres, so
        // edges attached to the body line up with the sprites drawn around its centre.
        float xOffset = offHold.x / PTM_RATIO;
        float yOffset = offHold.y / PTM_RATIO;

        for (int i = 0; i < grounds.size; i++) {
            Array<XmlReader.Element> points = grounds.get(i).getChildrenByName("point");

            XmlReader.Element point = points.get(0);
            float preXPos, preYPos;

            // These points are body-local metres, because the fixtures are created on the dynamic
            // platform body.
            preXPos = ((point.getIntAttribute("x") / PTM_RATIO) + xOffset);
            preYPos = ((point.getIntAttribute("y") / PTM_RATIO) + yOffset);

            Vector2 prevPoint = new Vector2(preXPos, preYPos);

            for (int j = 1; j < points.size; j++) {
                float xPos = (points.get(j).getIntAttribute("x") / PTM_RATIO) + xOffset;
                float yPos = (points.get(j).getIntAttribute("y") / PTM_RATIO) + yOffset;

                Vector2 p2 = new Vector2(xPos, yPos);

                makeLineFixture(prevPoint, p2, body);
                prevPoint = p2;

                // CHECKPOINT CREATION SYSTEM /////////////////////////
                if (xPos + xOffset + nextStartPos > lastCheckPoint + Settings.CHECKPOINT_DISTANCE) {
                    CheckPoint check = new CheckPoint(xPos * PTM_RATIO, yPos * PTM_RATIO, xPos
                            * PTM_RATIO + body.getPosition().x * PTM_RATIO);
                    hold.addChild(check);
                    checkpoints.add(check);
                    lastCheckPoint += Settings.CHECKPOINT_DISTANCE;
                    Settings.CHECKPOINT_DISTANCE += 120;
                }
            }
        }

        // Every lava platform is registered for buoyancy, and update unregisters it when its area
        // is recycled.
        buoyancyController.addBody(body);

        // The start platform is followed by a 10 px gap, and later platforms leave 80 px between
        // them.
        if (start)
            nextStartPos += hold.getWidth() + 10;
        else
            nextStartPos += hold.getWidth() + 80;

        area.addMoveable(mo);
        area.setBody(body);
        // The area's right edge is the new nextStartPos, which update compares with the bike to
        // recycle the area.
        area.setRight(nextStartPos);
        objectLayer.addChild(hold);
        objectLayer.addChild(area);
        areas.add(area);
    }

    /**
     * For lava this delegates to loadLavaLevel. Otherwise it picks an XML file for the area,
     * builds sprites, pickups and mines, then a static ground body with edge chains, checkpoints,
     * bridges and movers, all shifted right by the chunk's start x.
     */
    public void loadLevel(GameScreen parent) {

        if (Settings.currentArea == Settings.Area.LAVA) {
            loadLavaLevel(false, parent);
            return;
        }

        // Every x read from the file is offset by this start position.
        int preStartX = (int) nextStartPos;

        String xmlFile = null;
        TextureManager currentPack = Assets.snow;

        if (Settings.currentArea == Settings.Area.PLANET) {
            currentPack = Assets.planet;
        } else if (Settings.currentArea == Settings.Area.FUTURE) {
            currentPack = Assets.future;
        } else if (Settings.currentArea == Settings.Area.UNDERWATER) {
            currentPack = Assets.sea;
        }

        if (Settings.currentArea == Settings.Area.SNOW) {
            xmlFile = getSnowFile();
        } else if (Settings.currentArea == Settings.Area.PLANET) {
            xmlFile = getPlanetFile();
        } else if (Settings.currentArea == Settings.Area.FUTURE) {
            xmlFile = getFutureFile();
        } else if (Settings.currentArea == Settings.Area.UNDERWATER) {
            xmlFile = getSeaFile();
        }

        // While a hook carries the bike, the landing chunk is used if the hook target plus 500
        // falls within 2000 px after this chunk's start. For example, a start of 3000 and a target
        // of 4200 give 4700, which is in range.
        if (usingHook()) {
            float hookDistance = hook.getTargetDistance() + 500.0f;
            if (preStartX <= hookDistance && preStartX + 2000 >= hookDistance)
                xmlFile = "data/levels/landing.xml";
        }

        String xml = Gdx.files.internal(xmlFile).readString();

        XmlReader xmlString = new XmlReader();
        XmlReader.Element root = xmlString.parse(xml);
        // Define the ground.
        Body currentGround = null;
        // The area is registered before parsing, so it is tracked even if later parts of the file
        // are missing.
        Area area = new Area();
        areas.add(area);
        {
            XmlReader.Element obs = root.getChildByName("objects");

            Array<XmlReader.Element> objects = obs.getChildrenByName("object");

            for (int i = 0; i < objects.size; i++) {
                String type = objects.get(i).getAttribute("sprite");
                int xPos = objects.get(i).getIntAttribute("x") + preStartX;
                int yPos = objects.get(i).getIntAttribute("y");
                float angle = objects.get(i).getFloatAttribute("angle");
                float scaleX = objects.get(i).getFloatAttribute("scaleX");
                float scaleY = 1;
                if (objects.get(i).getAttributes().containsKey("scaleY"))
                    scaleY = objects.get(i).getFloatAttribute("scaleY");

                boolean pickup = false;
                if (objects.get(i).getAttributes().containsKey("pickup"))
                    pickup = objects.get(i).getBooleanAttribute("pickup");

                if (pickup) {
                    // Coins are always kept and other pickups have a 40% chance; a pickup whose
                    // constructor throws is silently skipped.
                    if (type.contentEquals("coin") || Math.random() < 0.4f) {
                        try {
                            Pickup p = new Pickup(xPos, yPos, type, world, soundPlayer, parent);
                            area.addPickup(p);
                            pickups.add(p);
                        } catch (Exception e) {

                        }
                    }

                } else {
                    // The sprite name "mine" creates a physics Mine instead of a decorative piece.
                    if (type.equals("mine")) {
                        Mine mine = new Mine(xPos, yPos, world);
                        area.addMine(mine);
                        area.addChild(mine);
                    } else {
                        LevelPiece object = new LevelPiece(
                                currentPack.getTextureRegion(type));

                        object.setScale(scaleX, scaleY);
                        object.setPosition(xPos, yPos);
                        object.setRotation(-angle);
                        area.addChild(object);
                        // Bounds are calculated after the scale, position and rotation are set, so
                        // they reflect the final transform.
                        object.calculateBounds();
                    }
                }
            }
            objectLayer.addChild(area);
            ArrayList<Point> levelPoints = new ArrayList<Point>(0);
            // A starting reference far from normal terrain, so the first point read is kept.
            Point previousLocation = new Point(-1000, 1000);

            XmlReader.Element collision = root.getChildByName("collision");
            Array<XmlReader.Element> grounds = collision.getChildrenByName("ground");
            for (int i = 0; i < grounds.size; i++) {
                Array<XmlReader.Element> points = grounds.get(i).getChildrenByName("point");

                for (int j = 0; j < points.size; j++) {

                    int xPos = points.get(j).getIntAttribute("x") + preStartX;
                    int yPos = points.get(j).getIntAttribute("y");
                    Point location = new Point(xPos, yPos);

                    // Only points more than 3 px from the last accepted point are kept; they move
                    // nextStartPos and become the new reference point. nextStartPos ends up as the
                    // largest such x.
                    if (AVMathFunctions.distanceBetweenPoints(location, previousLocation) > 3) {

                        levelPoints.add(location);
                        if (xPos > nextStartPos)
                            nextStartPos = xPos;
                        previousLocation = location;
                    }
                }

                // Updated after each ground chain, so the right edge follows the furthest kept
                // point so far.
                area.setRight(nextStartPos);

                // One static body per chunk is created when the first ground chain is read, and it
                // always carries a vertical edge at x 0 m.
                if (currentGround == null) {
                    BodyDef lineDef = new BodyDef();
                    lineDef.type = BodyDef.BodyType.StaticBody;
                    currentGround = world.createBody(lineDef);

                    makeLineFixture(new Vector2(0.0f, -2000), new Vector2(0.0f, 2000), currentGround);

                    currentGround.setUserData(PhysicsData.GROUND);
                    area.setBody(currentGround);
                }

                CheckPoint check = null;

                // Consecutive kept points are joined into edges, so a chain of n points makes n−1
                // edges. A chain with one point makes none.
                for (int l = 0; l < levelPoints.size() - 1; l++) {
                    FixtureDef lineFixture = new FixtureDef();
                    lineFixture.friction = 1;
                    lineFixture.restitution = 0;
                    EdgeShape lineShape = new EdgeShape();

                    Vector2 p1 = new Vector2((float) (levelPoints.get(l).x / PTM_RATIO),
                            (float) (levelPoints.get(l).y / PTM_RATIO));

                    Vector2 p2 = new Vector2((float) (levelPoints.get(l + 1).x / PTM_RATIO),
                            (float) (levelPoints.get(l + 1).y / PTM_RATIO));

                    // CHECKPOINT CREATION SYSTEM /////////////////////////
                    if (check == null) {
                        if (levelPoints.get(l).x > lastCheckPoint + Settings.CHECKPOINT_DISTANCE) {

                            check = new CheckPoint(levelPoints.get(l).x, levelPoints.get(l).y,
                                    levelPoints.get(l).x);
                            area.addChild(check);
                            checkpoints.add(check);
                            lastCheckPoint += Settings.CHECKPOINT_DISTANCE;
                            Settings.CHECKPOINT_DISTANCE += 120;
                        }
                    }

                    lineShape.set(p1, p2);

                    lineFixture.shape = lineShape;
                    currentGround.createFixture(lineFixture);
                }
                // Cleared so the next ground chain is not joined to this one; previousLocation
                // carries over, so the 3 px filter still compares against the last chain's final
                // point.
                levelPoints = new ArrayList<Point>(0);
            }

            // Bridges are optional. Their end points are lowered by 50 px, and they are tied to
            // this chunk's ground body.
            XmlReader.Element bridgesRoot = root.getChildByName("Bridges");
            if (bridgesRoot != null) {
                Array<XmlReader.Element> bridges = bridgesRoot.getChildrenByName("Bridge");
                for (int i = 0; i < bridges.size; i++) {

                    int startX = bridges.get(i).getIntAttribute("startX") + preStartX;
                    int startY = bridges.get(i).getIntAttribute("startY") - 50;
                    int endX = bridges.get(i).getIntAttribute("endX") + preStartX;
                    int endY = bridges.get(i).getIntAttribute("endY") - 50;

                    Bridge b = new Bridge(new Point(startX, startY), new Point(endX, endY),
                            currentGround, world);
                    area.addBridge(b);
                    area.addChild(b);
                }
            }
            // The movers' "points" attribute is a comma-separated list of pixel floats converted
            // to metres, so "0,0,80,0" becomes 0, 0, 2, 0.
            XmlReader.Element moversRoot = root.getChildByName("Moving");
            if (moversRoot != null) {
                Array<XmlReader.Element> movers = moversRoot.getChildrenByName("Mover");
                for (int i = 0; i < movers.size; i++) {
                    int xPos = movers.get(i).getIntAttribute("x") + preStartX;
                    int yPos = movers.get(i).getIntAttribute("y");
                    String type = movers.get(i).get("type");
                    String[] points = movers.get(i).get("points").split(",");

                    float[] objPoints = new float[points.length];
                    for (int j = 0; j < points.length; j++)
                        objPoints[j] = Float.parseFloat(points[j]) / PTM_RATIO;

                    int endX = movers.get(i).getIntAttribute("endX") + preStartX;
                    int endY = movers.get(i).getIntAttribute("endY");

                    MovingObject mo = new MovingObject(xPos, yPos, type, objPoints, endX, endY,
                            world);
                    area.addChild(mo);
                    area.addMovingObject(mo);
                }
            }
        }

    }

    /**
     * The file number rand is 1 to 15. There is a 1% chance of the money chunk. Past
     * DISTANCE_OF_ONLY_EASY and below 1400, half the picks become medium, and above 1400 every
     * pick is medium.
     */
    private String getFutureFile() {
        int rand = (int) (Math.random() * 15 + 1);
        String xmlFile = "data/levels/future/easy" + rand + ".xml";

        int distance = 0;
        try {
            // Any exception, such as the truck still being null during constructor preloading,
            // leaves distance at 0.
            distance = getBikeDistance();
        } catch (Exception e) {
        }
        if (Math.random() < 0.01f) {
            xmlFile = "data/levels/money.xml";

        } else if (distance > DISTANCE_OF_ONLY_EASY) {

            if (distance < DISTANCE_UNTIL_EASY_AND_MEDIUM && Math.random() < 0.5) {
                xmlFile = "data/levels/future/med" + rand + ".xml";
            } else if (distance > DISTANCE_UNTIL_EASY_AND_MEDIUM)
                xmlFile = "data/levels/future/med" + rand + ".xml";
        } else {
            if (distance > DISTANCE_UNTIL_EASY_AND_MEDIUM && distance < DISTANCE_UNTIL_MEDIUM_AND_HARD) {
                if (Math.random() < 0.5) {
                    xmlFile = "data/levels/future/med" + rand + ".xml";
                } else {
                    xmlFile = "data/levels/future/hard" + rand + ".xml";
                }
            } else if (distance > DISTANCE_UNTIL_MEDIUM_AND_HARD)
                xmlFile = "data/levels/future/hard" + rand + ".xml";
        }
        return xmlFile;
    }

    /**
     * The same selection as getFutureFile, but over 20 planet files for each difficulty.
     */
    private String getPlanetFile() {
        int rand = (int) (Math.random() * 20 + 1);
        String xmlFile = "data/levels/planet/easy" + rand + ".xml";

        int distance = 0;
        try {
            distance = getBikeDistance();
        } catch (Exception e) {
        }
        if (Math.random() < 0.01f) {
            xmlFile = "data/levels/money.xml";

        } else if (distance > DISTANCE_OF_ONLY_EASY) {

            if (distance < DISTANCE_UNTIL_EASY_AND_MEDIUM && Math.random() < 0.5) {
                xmlFile = "data/levels/planet/med" + rand + ".xml";
            } else if (distance > DISTANCE_UNTIL_EASY_AND_MEDIUM)
                xmlFile = "data/levels/planet/med" + rand + ".xml";
        } else {
            if (distance > DISTANCE_UNTIL_EASY_AND_MEDIUM && distance < DISTANCE_UNTIL_MEDIUM_AND_HARD) {
                if (Math.random() < 0.5) {
                    xmlFile = "data/levels/planet/med" + rand + ".xml";
                } else {
                    xmlFile = "data/levels/planet/hard" + rand + ".xml";
                }
            } else if (distance > DISTANCE_UNTIL_MEDIUM_AND_HARD)
                xmlFile = "data/levels/planet/hard" + rand + ".xml";
        }
        return xmlFile;

    }

    /**
     * rand is 1 to 20, with a 1% chance of money. Below 700 the pick is easy, 700 to 1400 is half
     * medium and half easy, and 1400 to 1900 is half medium and half hard. Anything else,
     * including exactly 700 or 1400, goes to hard.
     */
    private String getSeaFile() {
        int rand = (int) (Math.random() * 20 + 1);
        String xmlFile = "data/levels/sea/easy" + rand + ".xml";

        int distance = 0;
        try {
            distance = getBikeDistance();
        } catch (Exception e) {
        }
        if (Math.random() < 0.01f) {
            xmlFile = "data/levels/money.xml";

        } else if (distance < DISTANCE_OF_ONLY_EASY) {
            xmlFile = "data/levels/sea/easy" + rand + ".xml";

        } else if (distance > DISTANCE_OF_ONLY_EASY && distance < DISTANCE_UNTIL_EASY_AND_MEDIUM) {
            if (Math.random() < 0.5) {
                xmlFile = "data/levels/sea/med" + rand + ".xml";
            } else {
                xmlFile = "data/levels/sea/easy" + rand + ".xml";
            }
        } else if (distance > DISTANCE_UNTIL_EASY_AND_MEDIUM && distance < DISTANCE_UNTIL_MEDIUM_AND_HARD) {
            if (Math.random() < 0.5) {
                xmlFile = "data/levels/sea/med" + rand + ".xml";
            } else {
                xmlFile = "data/levels/sea/hard" + rand + ".xml";
            }
        } else {
            xmlFile = "data/levels/sea/hard" + rand + ".xml";
        }

        return xmlFile;
    }

    /**
     * Like getSeaFile, except that a distance under 10 picks one of five "easiest" files, so the
     * very first chunks are the gentlest.
     */
    private String getSnowFile() {
        int rand = (int) (Math.random() * 20 + 1);
        String xmlFile = "data/levels/snow/easy" + rand + ".xml";

        int distance = 0;
        try {
            distance = getBikeDistance();
        } catch (Exception e) {
        }
        if (Math.random() < 0.01f) {
            xmlFile = "data/levels/money.xml";

        } else if (distance < 10) {
            rand = (int) (Math.random() * 5 + 1);
            xmlFile = "data/levels/snow/easiest" + rand + ".xml";

        } else if (distance < DISTANCE_OF_ONLY_EASY) {
            xmlFile = "data/levels/snow/easy" + rand + ".xml";

        } else if (distance > DISTANCE_OF_ONLY_EASY && distance < DISTANCE_UNTIL_EASY_AND_MEDIUM) {
            if (Math.random() < 0.5) {
                xmlFile = "data/levels/snow/med" + rand + ".xml";
            } else {
                xmlFile = "data/levels/snow/easy" + rand + ".xml";
            }
        } else if (distance > DISTANCE_UNTIL_EASY_AND_MEDIUM && distance < DISTANCE_UNTIL_MEDIUM_AND_HARD) {
            if (Math.random() < 0.5) {
                xmlFile = "data/levels/snow/med" + rand + ".xml";
            } else {
                xmlFile = "data/levels/snow/hard" + rand + ".xml";
            }
        } else {
            xmlFile = "data/levels/snow/hard" + rand + ".xml";
        }
        return xmlFile;
    }

    /**
     * rand is 1 to 10, and lava has no money chunk. The mixed bands are the usual thresholds
     * scaled by 0.8, but the first test already keeps everything under 700 easy, so the
     * easy/medium mix really covers 700 to 1120.
     */
    private String getLavaFile() {
        int rand = (int) (Math.random() * 10 + 1);
        String xmlFile = "data/levels/lava/easy" + rand + ".xml";

        int distance = 0;
        try {
            distance = getBikeDistance();
        } catch (Exception e) {
        }
        if (distance < DISTANCE_OF_ONLY_EASY) {
            xmlFile = "data/levels/lava/easy" + rand + ".xml";

        } else if (distance > DISTANCE_OF_ONLY_EASY * 0.8 && distance < DISTANCE_UNTIL_EASY_AND_MEDIUM * 0.8) {
            if (Math.random() < 0.5) {
                xmlFile = "data/levels/lava/med" + rand + ".xml";
            } else {
                xmlFile = "data/levels/lava/easy" + rand + ".xml";
            }
        } else if (distance > DISTANCE_UNTIL_EASY_AND_MEDIUM * 0.8 && distance < DISTANCE_UNTIL_MEDIUM_AND_HARD * 0.8) {
            if (Math.random() < 0.5) {
                xmlFile = "data/levels/lava/med" + rand + ".xml";
            } else {
                xmlFile = "data/levels/lava/hard" + rand + ".xml";
            }
        } else {
            xmlFile = "data/levels/lava/hard" + rand + ".xml";
        }

        return xmlFile;
    }

    /**
     * A fixed-step loop runs at most 10 steps per call, applying buoyancy before each world step
     * and then updating the bike. A delta of 0.04 s gives 2 steps and carries about 0.0067 s over;
     * time beyond 10 steps stays in frameCount.
     */
    public void update(float deltaTime, GameScreen parent) {
        final float TIME_STEP = 1.0f / 60.0f;
        frameCount += deltaTime;
        int loops = 0;
        while (frameCount > TIME_STEP && loops < 10) {
            loops++;
            frameCount -= TIME_STEP;
            if (buoyancyController != null)
                buoyancyController.update(TIME_STEP);
            // Instruct the world to perform a single step of simulation. It is
            // generally best to keep the time step and iterations fixed.
            world.step(TIME_STEP, velocityIterations, positionIterations);
            getBike().update(leanValue, TIME_STEP);
        }

        if (hook != null) {
            // A hook whose updateHook returns false is destroyed and removed in the same frame.
            if (!hook.updateHook(deltaTime)) {
                hook.destroy(world);
                objectLayer.removeChild(hook);
                hook = null;
            }
        }
        // Drive input is ignored while a hook is carrying the bike.
        if (hook == null || hook.playerCanDrive())
            truck.move(new Vector2(direction, 0), deltaTime);

        truck.checkForFlipsAndAirTime(deltaTime);

        if (upShot != null)
            upShot.update(deltaTime);

        if (bubbles != null)
            bubbles.update(deltaTime);

        Point truckPos = new Point(truck.getBikePosX(), truck.getBikePosY());
        // A collected pickup has its body destroyed and is removed from the list, and i is
        // decremented so the next pickup is not skipped.
        for (int i = 0; i < pickups.size(); i++) {
            pickups.get(i).attractTo(truckPos, deltaTime, truck.isMagnetOn());
            pickups.get(i).update(deltaTime);
            if (pickups.get(i).isCollected()) {
                world.destroyBody(pickups.get(i).getBody());
                pickups.remove(i);
                i--;
            }
        }

        // The camera only follows while the truck's health is above 0, so it stays still once the
        // bike is dead.
        if (truck.getHealthVal() > 0) {
            // Offsets the view by a fifth of the screen width from the bike, so more of the
            // terrain ahead is visible.
            x = -truck.getBikePosX() - Game.getScreenWidth() / 5;

            y = -truck.getBikePosY();

            // stopping the player from seeing the bottom of the level
            if (y > -450)
                y = -450;

            LEVEL_X = -x;
            LEVEL_Y = -y;

            // The integer division snaps ground to whole tiles. A bike at x 1000 with 256 px tiles
            // gives 768, so the ground moves with the camera and jumps by one tile at a time.
            ground.x = (x + (int) truck.getBikePosX() / groundWidth * groundWidth
                    - Game.getScreenWidth() / 2);
            ground.y = y + 365;

            lava.x = ground.x;
            lava.y = -Game.getScreenHeight() / 2 + ground.y + 85;
            // The mountains move vertically at a tenth of the camera, for parallax. Underwater and
            // lava then override or shift this value.
            middle.setY((y + 450) / 10);

            if (Settings.currentArea == Settings.Area.UNDERWATER)
                middle.setY(ground.y + 200);

            if (Settings.currentArea == Settings.Area.LAVA) {
                middle.setY(middle.y - 50);
                truck.testIfInLava(LAVA_LEVEL, deltaTime);
            }

            sky.setX(-truck.getBikePosX());
            middle.setX(-truck.getBikePosX());
        }

        for (int i = 0; i < areas.size(); i++) {
            areas.get(i).update(deltaTime);
            // An area is recycled once its right edge plus half a screen is behind the bike; a
            // right edge of 2000 with an 800 px screen goes once the bike passes 2400. A new wall
            // at that edge blocks the way back, its bridges, movers, mines and body are destroyed,
            // and loadLevel appends a replacement.
            if (areas.get(i).getRight() + Game.getScreenWidth() / 2 < truck.getBikePosX()) {
                if (areas.get(i) instanceof LavaArea) {
                    buoyancyController.removeBody(areas.get(i).getBody());
                }

                objectLayer.removeChild(areas.get(i));
                BodyDef lineDef = new BodyDef();
                lineDef.type = BodyDef.BodyType.StaticBody;

                Body currentGround = world.createBody(lineDef);

                makeLineFixture(new Vector2(areas.get(i).getRight() / PTM_RATIO, -2000),
                        new Vector2(areas.get(i).getRight() / PTM_RATIO, 2000), currentGround);

                currentGround.setUserData(PhysicsData.GROUND);

                ArrayList<Bridge> bridges = areas.get(i).getBridges();
                for (int j = 0; j < bridges.size(); j++)
                    bridges.get(j).destroy(world);

                ArrayList<MovingObject> objects = areas.get(i).getObjects();
                for (int j = 0; j < objects.size(); j++)
                    objects.get(j).destroy(world);

                ArrayList<Mine> mines = areas.get(i).getMines();
                for (int j = 0; j < mines.size(); j++)
                    mines.get(j).destroy(world);

                world.destroyBody(areas.get(i).getBody());

                areas.remove(i);
                // Decremented after removal, so the following area is not skipped; the newly
                // appended area is updated later in the same loop.
                i--;

                loadLevel(parent);
            }
        }

        // The truck is drawn outside Level, so its holder copies the camera offset each frame.
        truckHolder.x = x;
        truckHolder.y = y;
    }

    public BaseTruck getBike() {
        return truck;
    }

    public boolean getBikeHasDied() {
        return truck.getBikeHasDied();
    }

    public void resetPan() {
        truck.update(0, 0);
    }

    public void hideBike() {
        truck.setPosition(-500, 500);
    }

    public World getWorld() {
        return world;
    }

    public Entity getBack() {
        return back;
    }

    public Layer getFront() {
        return topLayer;
    }

    /**
     * Scans the pickups that are not yet collected for one whose body is this exact object; it
     * returns null when there is none.
     */
    @Override
    public Pickup getPickupFromBody(Body body) {

        for (int i = 0; i < pickups.size(); i++)
            if (!pickups.get(i).isCollected())
                if (pickups.get(i).getBody() == body)
                    return pickups.get(i);

        return null;
    }

    /**
     * Returns the best distance ever reached, so the difficulty chosen by the file pickers never
     * drops when the bike rolls backwards.
     */
    public int getBikeDistance() {
        int dist = Settings.convertPixelsToMeters(truck.getBikePosX() - bikeStartX);
        if (dist > bestDist)
            bestDist = dist;
        return bestDist;
    }

    public Entity getBikeRender() {
        return truckHolder;
    }

    @Override
    public boolean usingHook() {
        // True only while a hook exists and is not letting the player drive.
        return (hook != null && !hook.playerCanDrive());
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Returning early on zero scale also avoids the divisions by scaleX and scaleY below.
        if (!visible || scaleX == 0 || scaleY == 0) {
            return;
        }
        Matrix4 m2 = batch.getTransformMatrix();

        m2.translate(x, y, 0);
        m2.rotate(0, 0, 1, rotation);
        m2.scale(scaleX, scaleY, 1);
        batch.setTransformMatrix(m2);
        int i;
        for (i = 0; i < children.size(); i++) {
            children.get(i).draw(batch);
        }
        // Pickups of each area are drawn after all children, so they appear over the level pieces.
        for (i = 0; i < areas.size(); i++)
            areas.get(i).drawPickups(batch);

        // Undoes the transform in reverse order, so the batch matrix is back to what it was before
        // this entity drew.
        m2.scale(1 / scaleX, 1 / scaleY, 1);
        m2.rotate(0, 0, 1, -rotation);
        m2.translate(-x, -y, 0);
        batch.setTransformMatrix(m2);
    }

    /**
     * The respawn point comes from the oldest live area, because recycling always removes areas
     * from the front. In lava it is moved 200 px right and 200 px up, above the platform.
     */
    public Point getNextRespawnPoint() {

        Point respawnPoint;

        if (Settings.currentArea == Settings.Area.LAVA) {
            respawnPoint = areas.get(0).getRespawnPoint();
            respawnPoint.y += 200;
            respawnPoint.x += 200;
        } else
            respawnPoint = areas.get(0).getRespawnPoint();

        return respawnPoint;
    }
}
