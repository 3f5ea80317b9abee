/*
 * Groups the pieces of one level section: a Box2D body, a right edge in pixels, and lists of
 * bridges, moving objects, pickups and mines. Level code registers each item through the add
 * methods. Each step it calls update, which advances the bridges, then the moving objects, then
 * the mines. It calls draw for the child entities and drawPickups separately, because draw does
 * not render the pickups list.
 */
package com.sytera.atv.physics;

import com.sytera.atv.entities.Pickup;
import com.sytera.gdxutils.Entity;
import com.sytera.math.Point;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

public class Area extends Entity {

    protected Body body;
    /**
     * Right edge of the section in pixels; getRespawnPoint places respawns 50 past it.
     */
    private float right;

    private ArrayList<Bridge> bridges = new ArrayList<Bridge>();
    private ArrayList<MovingObject> movingObjs = new ArrayList<MovingObject>();
    private ArrayList<Pickup> pickups = new ArrayList<Pickup>();
    private ArrayList<Mine> mines = new ArrayList<Mine>();

    public void drawPickups(SpriteBatch batch) {
        for (int i = 0; i < pickups.size(); i++) {
            pickups.get(i).draw(batch);
        }
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getRight() {
        return right;
    }

    public Body getBody() {
        return body;
    }

    public void addBridge(Bridge b) {
        bridges.add(b);
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Skips all children when the area is hidden or scaled to zero on either axis.
        if (visible == false || scaleX == 0 || scaleY == 0)
            return;
        for (int i = 0; i < children.size(); i++) {
            children.get(i).draw(batch);
        }
    }

    public void update(float deltaTime) {
        // Bridges take no time step; their update only refreshes their piece sprites.
        for (int i = 0; i < bridges.size(); i++) {
            bridges.get(i).update();
        }
        for (int i = 0; i < movingObjs.size(); i++) {
            movingObjs.get(i).update(deltaTime);
        }
        for (int i = 0; i < mines.size(); i++) {
            mines.get(i).update(deltaTime);
        }
    }

    /**
     * Returns the list itself, so a caller that adds or removes bridges changes what update ticks.
     */
    public ArrayList<Bridge> getBridges() {
        return bridges;
    }

    public void addMovingObject(MovingObject mo) {
        movingObjs.add(mo);
    }

    public ArrayList<MovingObject> getObjects() {
        return movingObjs;
    }

    public void addPickup(Pickup p) {
        pickups.add(p);
    }

    public void addMine(Mine mine) {
        mines.add(mine);
    }

    public ArrayList<Mine> getMines() {
        return mines;
    }

    /**
     * With right at 2000 this gives (2050, 370); y is fixed whatever the terrain there.
     */
    public Point getRespawnPoint() {
        return new Point(right + 50, 370);
    }

}
