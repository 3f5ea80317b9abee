/*
 * Area that also keeps its own list of MoveableObjects and calls updatePosition on each after the
 * base update.
 */
package com.sytera.atv.physics;

import java.util.ArrayList;

public class LavaArea extends Area {

    private ArrayList<MoveableObject> movers = new ArrayList<MoveableObject>();

    public LavaArea() {

    }

    public void addMoveable(MoveableObject mo) {
        movers.add(mo);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        for (int i = 0; i < movers.size(); i++) {
            movers.get(i).updatePosition();
        }
    }

}
