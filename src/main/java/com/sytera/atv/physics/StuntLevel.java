/*
 * Builds and runs a side-scrolling stunt level on a Box2D world. The constructor picks twelve
 * shuffled reward zones, lays out a background and ground tiles, adds a start ledge, reads sprites
 * and ground polylines from a level XML, and then creates the selected bike on that world. Pixel
 * coordinates are divided by PTM_RATIO to get physics meters. Each update steps the world at a
 * fixed 1/60 s, moves the truck, and shifts this entity, the truck holder and the parallax layers
 * so the bike stays in view. fillZones must run before loadLevel, which draws the zones.
 */
package com.sytera.atv.physics;

import com.sytera.atv.Assets;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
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
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.Screen;
import com.sytera.math.AVMathFunctions;
import com.sytera.math.Point;
import com.sytera.sound.SoundPlayer;
import com.sytera.text.AVTextObject;
import com.sytera.texture.AVTextureRegion;
import com.sytera.texture.TextureManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Serves as its own PickupControl for the bike: it gives no pickups, and it reports hook use from
 * the current hook.
 */
public class StuntLevel extends Entity implements PickupControl {

	/**
	 * Pixels per Box2D meter, so a ground point at pixel x 400 becomes 10 m.
	 */
	public static final float PTM_RATIO = 40.0f;
	private Mountains middle;

	/**
	 * Passed unchanged to every bike constructor.
	 */
	private final int backgroundHeight = 300;

	private final World world;

	private float bikeStartY = 200;

	private float bikeStartX = 100;
	private Entity back;
	/**
	 * Pixel x where newly loaded content begins: 200 after the start ledge, then the largest
	 * ground x accepted by loadLevel.
	 */
	private float nextStartPos = 0;

	private final int velocityIterations;
	private final int positionIterations;
	private float leanValue = 0;

	/**
	 * Unconsumed seconds for the fixed-step loop in update; a remainder, possibly below zero,
	 * carries into the next frame.
	 */
	private float frameCount = 0;

	private final Entity objectLayer;
	private final Entity truckHolder;

	private final ArrayList<Area> areas;

	private final BaseTruck truck;

	private final float startPan;
	private Sky sky;
	/**
	 * Camera offsets rewritten on each update so other code can read them statically.
	 */
	public static float LEVEL_X = 0, LEVEL_Y = 0;

	private int direction;

	/**
	 * Largest ground x seen while loading; it is copied into startPan and restored by resetPan.
	 */
	private float camX;
	private ArrayList<Point> levelPoints;
	private AVTextureRegion groundRegion;

	private Hook hook;

	/**
	 * Twelve contiguous zones filled by fillZones; getCurrentZone and loadLevel rely on every slot
	 * being set.
	 */
	private Zone[] zones;

	public StuntLevel(ScreenInterface screenInterface, Screen screen,
			SoundPlayer soundPlayer) {

		fillZones();

		final Vector2 gravity = new Vector2(0, -9.5f);
		// With sleeping off, Box2D keeps simulating bodies even when they come to rest.
		final boolean doSleep = false;
		world = new World(gravity, doSleep);
		velocityIterations = 30;
		positionIterations = 30;

		objectLayer = new Entity();
		addChild(objectLayer);

		makeBack();

		// These override the field initializers and must be set before getTruck reads them.
		bikeStartX = 100;
		bikeStartY = -205;
		areas = new ArrayList<Area>();

		// areas must exist before this call, and the start ledge sets nextStartPos to 200, which
		// loadLevel uses as its x offset.
		makeStartBit();
		loadLevel();

		truck = getTruck(screenInterface, screen);

		// Sets the truck up once before the first frame and before startPan records camX.
		truck.update(0, 0);

		startPan = camX;

		truckHolder = new Entity();
		truckHolder.addChild(truck);

		// Added after objectLayer, so the truck holder comes later in the child list.
		addChild(truckHolder);

	}

	/**
	 * Lays out three groups of four zones end to end from x 1425, shuffling each group so that
	 * only type, reward and amount move between slots. Each slot then overwrites the zone's x and
	 * length. Traced: slots start at 1425, 1925, 2225, 2625, 2825, 3425, 3875, 4175, 4375, 5075,
	 * 5625 and 6025, and the last slot runs to 8025.
	 */
	public void fillZones() {

		int startPos = 1425;

		ArrayList<Zone> group = new ArrayList<Zone>();
		group.add(new Zone(1425, 250 * 2, ZoneType.RED, Reward.COINS, 50 * 2));
		group.add(new Zone(1925, 150 * 2, ZoneType.BLUE, Reward.COGS, 5 * 2));
		group.add(new Zone(2225, 200 * 2, ZoneType.GREEN, Reward.COINS,
				25 * 2));
		group.add(new Zone(2625, 100 * 2, ZoneType.YELLOW, Reward.COGS, 10 * 2));

		Collections.shuffle(group);
		
		zones = new Zone[12];
		
		zones[0] = group.get(0);
		zones[0].x = startPos;
		// The length comes from the slot, not from the zone's constructor argument, so a shuffled
		// zone takes the width of the slot it lands in.
		zones[0].length = 250*2;
		startPos += 250 * 2;

		zones[1] = group.get(1);
		zones[1].x = startPos;
		zones[1].length = 150*2;
		startPos += 150 * 2;
		
		zones[2] = group.get(2);
		zones[2].x = startPos;
		zones[2].length = 200*2;
		startPos += 200 * 2;
		
		zones[3] = group.get(3);
		zones[3].x = startPos;
		zones[3].length = 100*2;
		startPos += 100 * 2;
		
		group = new ArrayList<Zone>();
		group.add(new Zone(1425, 300 * 2, ZoneType.RED, Reward.COINS, 75 * 2));
		group.add(new Zone(2025, 225 * 2, ZoneType.BLUE, Reward.COINS, 125 * 2));
		group.add(new Zone(2325, 150 * 2, ZoneType.GREEN, Reward.BOOST, 1));
		group.add(new Zone(2625, 500 * 2, ZoneType.YELLOW, Reward.COGS, 15 * 2));

		Collections.shuffle(group);
		
		zones[4] = group.get(0);
		zones[4].x = startPos;
		zones[4].length = 300*2;
		startPos += 300 * 2;

		zones[5] = group.get(1);
		zones[5].x = startPos;
		zones[5].length = 225*2;
		startPos += 225 * 2;
		
		zones[6] = group.get(2);
		zones[6].x = startPos;
		zones[6].length = 150*2;
		startPos += 150 * 2;
		
		zones[7] = group.get(3);
		zones[7].x = startPos;
		zones[7].length = 100*2;
		startPos += 100 * 2;
		
		group = new ArrayList<Zone>();
		group.add(new Zone(1425, 350 * 2, ZoneType.RED, Reward.COINS, 150 * 2));
		group.add(new Zone(2125, 275 * 2, ZoneType.BLUE, Reward.BOOST, 2));
		group.add(new Zone(2675, 200 * 2, ZoneType.GREEN, Reward.COINS, 200 * 2));
		group.add(new Zone(3075, 500 * 2, ZoneType.YELLOW, Reward.COGS, 25 * 2));

		Collections.shuffle(group);
		
		zones[8] = group.get(0);
		zones[8].x = startPos;
		zones[8].length = 350*2;
		startPos += 350 * 2;

		zones[9] = group.get(1);
		zones[9].x = startPos;
		zones[9].length = 275*2;
		startPos += 275 * 2;
		
		zones[10] = group.get(2);
		zones[10].x = startPos;
		zones[10].length = 200*2;
		startPos += 200 * 2;
		
		zones[11] = group.get(3);
		zones[11].x = startPos;
		// The final slot is 2000 px wide and is not added to startPos.
		zones[11].length = 500*4;
		
	}

	/**
	 * Returns the first zone whose half-open range [x, x + length) holds the bike's x. The result
	 * is null before 1425 or from 8025 on. Because the zones are contiguous, at most one matches.
	 */
	public Zone getCurrentZone(){

		float bikeX = truck.getBikePosX();

		for(int i = 0; i < zones.length; i++){

			if(bikeX >= zones[i].x &&  bikeX < zones[i].x + zones[i].length){
				return zones[i];
			}

		}

		return null;

	}

	public class Zone{

		public int x;
		public int length;
		public ZoneType type;
		public Reward reward;
		public int amount;

		public Zone(int x, int length, ZoneType type, Reward reward, int amount){

			this.x = x;
			this.length = length;
			this.type = type;
			this.reward = reward;
			this.amount = amount;

		}

	}

	/**
	 * Keeps only one hook: any previous hook's physics is destroyed and its entity is removed
	 * before the new hook is made at the given distance.
	 */
	public void spawnHook(int distance){

		if(hook != null){
			hook.destroy(world);
			objectLayer.removeChild(hook);
			hook = null;
		}

		hook = new Hook(world, truck, distance);
		objectLayer.addChild(hook);

	}


	private BaseTruck getTruck(ScreenInterface screenInterface,
			Screen screen) {

		// Chooses the bike by Settings.currentBike from 0 to 6, and any other value falls back to
		// QuadBike. Only FireBike also receives objectLayer and the screen.
		return switch (Settings.currentBike) {
			case 0 -> new QuadBike(world, this, bikeStartX, bikeStartY, this,
			                       backgroundHeight,
			                       screenInterface, true);
			case 1 -> new ArmyBike(world, this, bikeStartX, bikeStartY, this,
			                       backgroundHeight,
			                       screenInterface, true);
			case 2 -> new MoonBike(world, this, bikeStartX, bikeStartY, this,
			                       backgroundHeight,
			                       screenInterface, true);
			case 3 -> new LadderBike(world, this, bikeStartX, bikeStartY,
			                         this,
			                         backgroundHeight,
			                         screenInterface, true);
			case 4 -> new AmericaBike(world, this, bikeStartX, bikeStartY, this,
			                          backgroundHeight,
			                          screenInterface, true);
			case 5 ->
					new FireBike(world, this, bikeStartX, bikeStartY, this, backgroundHeight,
					             objectLayer, screen, screenInterface, true);
			case 6 -> new JetBike(world, this, bikeStartX, bikeStartY, this,
			                      backgroundHeight,
			                      screenInterface, true);
			default -> new QuadBike(world, this, bikeStartX, bikeStartY, this, backgroundHeight,
			                        screenInterface, true);
		};

	}

	/**
	 * Builds the first static ground body in meters. A vertical edge at x 0 spans y -2000 to 2000,
	 * and a ledge runs from (0, 8) to (5, 8). The ledge is 5 m, which is 200 px, so nextStartPos
	 * is set to 200.
	 */
	private void makeStartBit() {
		final Area area = new Area();
		areas.add(area);
		final BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyDef.BodyType.StaticBody;

		Body currentGround = world.createBody(groundBodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.friction = 1f;
		fixtureDef.restitution = 0;
		EdgeShape edge = new EdgeShape();

		Vector2 point1 = new Vector2(0, -2000);
		Vector2 point2 = new Vector2(0, 2000);

		edge.set(point1, point2);
		fixtureDef.shape = edge;
		currentGround.createFixture(fixtureDef);

		fixtureDef = new FixtureDef();
		fixtureDef.friction = 1f;
		fixtureDef.restitution = 0;
		edge = new EdgeShape();

		point1 = new Vector2(0, 8);
		point2 = new Vector2(5, 8);

		edge.set(point1, point2);
		fixtureDef.shape = edge;
		currentGround.createFixture(fixtureDef);

		nextStartPos = 200;

		currentGround.setUserData(PhysicsData.GROUND);
		area.setBody(currentGround);
		area.setRight(nextStartPos);
	}

	public void setControls(int dir) {
		direction = dir;
	}

	public void setLeanValue(float lv) {
		leanValue = lv;
	}

	/**
	 * Sky and mountains go on back, while the thirty ground tiles go on objectLayer, which must
	 * already exist.
	 */
	private void makeBack() {

		back = new Entity();
		
		sky = new Sky(true);
		back.addChild(sky);
		
		middle = new Mountains(true);
		back.addChild(middle);

		groundRegion = Assets.snowBack.getTextureRegion("ground");
		groundRegion = groundRegion.copy();
		// Cuts one pixel from each side of the ground region before it is tiled.
		groundRegion.setRegionX(groundRegion.getRegionX() + 1);
		groundRegion.setRegionWidth(groundRegion.getRegionWidth() - 2);

		for (int i = 0; i < 30; i++) {
			final AVSprite gnd = new AVSprite(groundRegion);
			// Tiles are placed edge to edge starting at x -200.
			gnd.setPosition(i * gnd.getWidth() - 200,
					gnd.getHeight() - 70);

			objectLayer.addChild(gnd);
		}

	}

	/**
	 * Reads decoration sprites, ground polylines and zone markers into one Area, shifting every
	 * XML x by preStartX (200 after the start ledge). Ground points become edges on a single
	 * static body, and nextStartPos and camX end at the largest accepted ground x.
	 */
	public void loadLevel() {

		final int preStartX = (int) nextStartPos;

		final TextureManager currentPack = Assets.stunt;
		final String xmlFile = "data/levels/moneyjump.xml";

		final String xml = Gdx.files.internal(xmlFile).readString();
		final XmlReader xmlReader = new XmlReader();
		final XmlReader.Element root = xmlReader.parse(xml);

		Body currentGround = null;

		Area area = new Area();
		areas.add(area);

		final XmlReader.Element objectsElement = root.getChildByName("objects");

		int i, j;
		Array<XmlReader.Element> objects = objectsElement
				.getChildrenByName("object");
		String type;
		int xPos, yPos;
		float angle, scaleX, scaleY;
		for (i = 0; i < objects.size; i++) {
			type = objects.get(i).getAttribute("sprite");
			xPos = objects.get(i).getIntAttribute("x") + preStartX;
			yPos = objects.get(i).getIntAttribute("y");
			angle = objects.get(i).getFloatAttribute("angle");
			scaleX = objects.get(i).getFloatAttribute("scaleX");

			// scaleY is optional and defaults to 1.
			if (objects.get(i).getAttributes().containsKey("scaleY") == true) {
				scaleY = objects.get(i).getFloatAttribute("scaleY");
			} else {
				scaleY = 1f;
			}

			final AVSprite object = new AVSprite(
					currentPack.getTextureRegion(type));
			object.setScale(scaleX, scaleY);
			object.setPosition(xPos, yPos);
			// The XML angle is negated before use as the sprite rotation.
			object.setRotation(-angle);
			area.addChild(object);

		}
		objectLayer.addChild(area);

		levelPoints = new ArrayList<Point>(0);

		// The first previous point is far away, so the first ground point is always kept.
		Point location, previousLocation = new Point(-1000, 1000);

		final XmlReader.Element collision = root.getChildByName("collision");
		final Array<XmlReader.Element> grounds = collision
				.getChildrenByName("ground");

		Array<XmlReader.Element> points;
		for (i = 0; i < grounds.size; i++) {
			points = grounds.get(i).getChildrenByName("point");
			for (j = 0; j < points.size; j++) {
				xPos = points.get(j).getIntAttribute("x") + preStartX;
				yPos = points.get(j).getIntAttribute("y");
				location = new Point(xPos, yPos);

				// Skips a point within 3 px of the last accepted one. previousLocation is not
				// reset between ground elements, so the first point of one ground can be dropped
				// when it sits on the last point of the one before it.
				if (AVMathFunctions
						.distanceBetweenPoints(location, previousLocation) > 3) {
					levelPoints.add(location);

					if (xPos > nextStartPos) {
						nextStartPos = xPos;
						camX = xPos;
					}

					previousLocation = location;
				}

			}
			area.setRight(nextStartPos);

			// Only the first ground element creates the body and its vertical edge at x 0; later
			// grounds add fixtures to that same body.
			if (currentGround == null) {
				final BodyDef groundBodyDef = new BodyDef();
				groundBodyDef.type = BodyDef.BodyType.StaticBody;

				currentGround = world.createBody(groundBodyDef);

				FixtureDef fixtureDef = new FixtureDef();
				fixtureDef.friction = 1f;
				fixtureDef.restitution = 0;
				EdgeShape edge = new EdgeShape();

				Vector2 point1 = new Vector2(0, -2000);
				Vector2 point2 = new Vector2(0, 2000);

				edge.set(point1, point2);
				fixtureDef.shape = edge;
				currentGround.createFixture(fixtureDef);

				currentGround.setUserData(PhysicsData.GROUND);
				area.setBody(currentGround);
			}

			// Joins consecutive points in pixels divided by PTM_RATIO; a point at (400, 320)
			// becomes (10 m, 8 m).
			for (int index = 0; index < levelPoints.size() - 1; index++) {

				final FixtureDef fixtureDef = new FixtureDef();
				fixtureDef.friction = 1f;
				fixtureDef.restitution = 0;
				final EdgeShape edge = new EdgeShape();

				final Vector2 point1 = new Vector2(
						(float) (levelPoints.get(index).x / PTM_RATIO),
						(float) (levelPoints.get(index).y / PTM_RATIO));
				final Vector2 point2 = new Vector2(
						(float) (levelPoints.get(index + 1).x / PTM_RATIO),
						(float) (levelPoints.get(index + 1).y / PTM_RATIO));
				edge.set(point1, point2);
				fixtureDef.shape = edge;

				currentGround.createFixture(fixtureDef);
			}

			// Clearing the list keeps an edge from linking the end of one ground to the start of
			// the next.
			levelPoints = new ArrayList<Point>(0);

		}

		String color;
		AVSprite left, right;
		AVTextObject amount;
		float leftEdge, rightEdge;

		// Each zone is drawn as a left cap and a right cap at y 315, a stretched middle bar, and a
		// reward icon with its amount text.
		for(i = 0; i < zones.length; i ++){

			switch (zones[i].type) {
				case BLUE:
					color = "blue";
					break;
				case GREEN:
					color = "green";
					break;
				case RED:
					color = "red";
					break;
				case YELLOW:
					color = "yellow";
					break;
				default:
					color = "red";
					break;

			}

			left = new AVSprite(Assets.stunt.getTextureRegion(color + " left"));
			right = new AVSprite(Assets.stunt.getTextureRegion(color + " right"));

			left.setPosition(zones[i].x, 315);
			right.setPosition(zones[i].x + zones[i].length - right.getWidth(), 315);

			area.addChild(left);
			area.addChild(right);

			final Entity hold = new Entity();

			AVSprite rewardSprite;

			switch(zones[i].reward){

				case BOOST:

					// Boost amount 1 shows 200m, 2 shows 500m, and any other value shows 1000m.
					if(zones[i].amount == 1){
						rewardSprite = new AVSprite(Assets.extra.getTextureRegion("boost1"));
						amount = new AVTextObject(Assets.font, "200m");
					}else if (zones[i].amount == 2){
						rewardSprite = new AVSprite(Assets.extra.getTextureRegion("boost2"));
						amount = new AVTextObject(Assets.font, "500m");
					}else{
						rewardSprite = new AVSprite(Assets.extra.getTextureRegion("boost3"));
						amount = new AVTextObject(Assets.font, "1000m");
					}

					hold.addChild(rewardSprite);
					rewardSprite.setScale(.8f);

					break;
				case COGS:
					rewardSprite = new AVSprite(Assets.stunt.getTextureRegion("big cogs"));

					rewardSprite.setScale(.8f);

					hold.addChild(rewardSprite);
					amount = new AVTextObject(Assets.font, "" + zones[i].amount);
					break;
				case COINS:
				default:
					rewardSprite = new AVSprite(Assets.stunt.getTextureRegion("big coins"));

					rewardSprite.setScale(.8f);

					hold.addChild(rewardSprite);
					amount = new AVTextObject(Assets.font, "" + zones[i].amount);
					break;

			}

			// Placed at the holder's width after the icon is added, so the text sits to the right
			// of the icon.
			amount.setPosition(hold.getWidth(), -5);
			hold.addChild(amount);

			AVTextureRegion texture = Assets.stunt.getTextureRegion(color);
			texture = texture.copy();
			texture.setRegionWidth(texture.getRegionWidth() - 2);
			texture.setRegionX(texture.getRegionX() + 1);

			// The middle bar reaches 2 px under each cap so no gap shows between them.
			leftEdge = left.getX() + left.getWidth() - 2;
			rightEdge = right.getX() + 2;


			final AVSprite middleZ = new AVSprite(texture);
			// Stretches the bar to span the inner edges. For a 500 px zone with caps w wide, the
			// span is 500 - 2w + 4.
			middleZ.setScale((rightEdge - leftEdge) / middleZ.getWidth(), 1);
			middleZ.setPosition(leftEdge, 315);

			area.addChild(middleZ);

			// Centers the icon and text over the bar, 32 px above it.
			hold.setPosition(
					middleZ.getX() + (rightEdge - leftEdge) / 2f - hold.getWidth()/2f,
					middleZ.getY() + 32
			);

			area.addChild(hold);

		}


	}

	/**
	 * Uses a fixed step. With deltaTime 0.04, two 1/60 s steps run and about 0.0067 s carries
	 * over. The do-while always runs at least one step and never more than ten.
	 */
	public void update(float deltaTime) {

		frameCount += deltaTime;

		int loops = 0;

		do {
			loops++;
			frameCount -= 1f / 60f;
			world.step(1f / 60f, velocityIterations, positionIterations);
			getBike().update(leanValue, 1f / 60f);
		} while (frameCount > 1f / 60f && loops < 10);

		// Moves the truck once per frame with the real deltaTime, not per physics step.
		truck.move(new Vector2(direction, 0), deltaTime);

		// Places the bike a fifth of the screen width in from the left.
		x = -truck.getBikePosX() * scaleX - Game.getScreenWidth() / 5;
		y = -truck.getBikePosY() * scaleY;

		// Clamps the camera so the view never goes below y -450 times scaleY.
		if (y > scaleY * -450) {
			y = scaleY * -450;
		}

		truck.setPosition(-x, -y);

		back.x = -Game.getScreenWidth() / 2;
		back.y = -Game.getScreenHeight() / 2;

		LEVEL_X = -x;
		LEVEL_Y = -y;

		// The mountains move at a fifteenth of the vertical camera offset and are 0 at the clamp
		// when scale is 1.
		middle.setY((y + 450) / 15f);
		sky.setX(-truck.getBikePosX());
		middle.setX(-truck.getBikePosX());

		for (int i = 0; i < areas.size(); i++) {
			areas.get(i).update(deltaTime);
		}

		truckHolder.x = x;
		truckHolder.y = y;

	}

	public BaseTruck getBike() {
		return truck;
	}

	public boolean getBikeHasDied() {
		return truck.getBikeHasDied();
	}

	/**
	 * Restores camX to the value recorded after loading and updates the truck again.
	 */
	public void resetPan() {
		camX = startPan;
		truck.update(0, 0);
	}

	/**
	 * The next update calls truck.setPosition again, so this lasts only until then.
	 */
	public void hideBike() {
		truck.setPosition(-500, 500);
	}

	public World getWorld() {
		return world;
	}

	public Entity getBack() {
		return back;
	}

	/**
	 * Returns null for every body, since this level creates no pickups.
	 */
	@Override
	public Pickup getPickupFromBody(Body body) {

		return null;
	}

	private enum ZoneType{
		RED,
		GREEN,
		BLUE,
		YELLOW,
	}

	public enum Reward{
		COINS,
		COGS,
		BOOST
	}

	public int getBikeDistance() {
		// Subtracts the bike's 100 px start x so the distance begins at zero.
		return Settings.convertPixelsToMeters(truck.getBikePosX() - 100);
	}

	public Entity getBikeRender() {
		return truckHolder;
	}

	@Override
	public boolean usingHook() {

		// True only while a hook exists and reports that the player cannot drive.
		return hook != null && !hook.playerCanDrive();

	}

}
