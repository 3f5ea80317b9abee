/*
 * Sets up a QuadBike variant by overriding two hooks. correctValues reads tuning values from
 * BikeBalance arrays, indexed by the upgrade levels stored in slot 4 of the Settings upgrade
 * arrays. makeArt builds a frame entity holding flames, the body image and the rider, plus two
 * wheel sprites that share one texture region.
 */
package com.sytera.atv.physics.bikes;

import com.sytera.atv.Assets;
import com.sytera.atv.BikeBalance;
import com.sytera.atv.ScreenInterface;
import com.sytera.atv.Settings;
import com.sytera.atv.entities.Rider;
import com.sytera.atv.physics.PickupControl;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.math.Point;
import com.sytera.texture.AVTextureRegion;
import com.badlogic.gdx.physics.box2d.World;

public class AmericaBike extends QuadBike {
	public AmericaBike(World world, Entity level, float bikeStartX,
			float bikeStartY, PickupControl levelss, int backgroundHeight,
			ScreenInterface gameScreen, boolean sticky) {
		super(world, level, bikeStartX, bikeStartY, levelss, backgroundHeight,
				gameScreen, sticky);
	}

	@Override
	protected void correctValues() {
		// Every stat reads slot 4, but from different upgrade tracks: track 4 for health, track 1
		// for max velocity, motor speed and torque, track 2 for acceleration and track 3 for lean.
		health = BikeBalance.AMERICA_HEALTH[Settings.upgrade4Level[4]];
		// maxHealth is copied after health is set, so the starting health is also the cap.
		maxHealth = health;
		maxVel = BikeBalance.AMERICA_MAX_VEL[Settings.upgrade1Level[4]];

		MOTOR_SPEED = BikeBalance.AMERICA_MOTOR_SPEED[Settings.upgrade1Level[4]];
		ACCEL_VAL = BikeBalance.AMERICA_ACCEL_VAL[Settings.upgrade2Level[4]];
		LEAN_MULTIPLYER = BikeBalance.AMERICA_LEAN_MULTIPLYER[Settings.upgrade3Level[4]];
		MAX_MOTOR_TORQUE = BikeBalance.AMERICA_MAX_MOTOR_TORQUE[Settings.upgrade1Level[4]];

		FRAME_DENSITY = 6.5f;
		FRONT_WHEEL_DENSITY = 8f;
		BACK_WHEEL_DENSITY = 8f;
		boostVal = 5000;

		backSuspensionLower = -15;
		backSuspensionUpper = 5;

		frontSuspensionLower = -15;
		frontSuspensionUpper = 5;
	}

	@Override
	protected void makeArt() {
		frameSprite = new Entity();

		makeFlames(frameSprite, new Point(-120, 0));

		AVSprite fr = new AVSprite(initPosX, initPosY - 5,
				Assets.bike.getTextureRegion("bike america"));
		// Centres the body image on the frame entity's origin, then shifts it 10 px left and 20 px
		// up.
		fr.setPosition(-fr.getWidth() / 2 - 10, -fr.getHeight() / 2 - 20);
		frameSprite.addChild(fr);

		AVTextureRegion wheelFrontText;
		// Both wheels are built from this one first-frame region.
		wheelFrontText = Assets.bike.getTextureRegion("tyre america" + "000");
		backWheelSprite = new AVSprite(initPosX - 49, initPosY + 30,
				wheelFrontText);
		backWheelSprite.setRotationCenter(backWheelSprite.getWidth() / 2,
				backWheelSprite.getHeight() / 2);
		frontWheelSprite = new AVSprite(initPosX + 40, initPosY + 30,
				wheelFrontText);
		frontWheelSprite.setRotationCenter(frontWheelSprite.getWidth() / 2,
				frontWheelSprite.getHeight() / 2);
		backRim = new Entity();

		frontRim = new Entity();

		// Frame and both wheels get the same 0.6 scale, so their sizes stay in proportion.
		float scaled = 0.6f;
		frameSprite.scaleX = scaled;
		frameSprite.scaleY = scaled;
		backWheelSprite.setScale(scaled);
		frontWheelSprite.setScale(scaled);

		// The rider is attached to frameSprite and so follows its position, rotation and scale;
		// the wheels are children of this entity instead.
		rider = new Rider();
		rider.setPosition(-55, -30);

		addChild(frameSprite);
		frameSprite.addChild(rider);
		addChild(backWheelSprite);
		addChild(frontWheelSprite);
	}
}
