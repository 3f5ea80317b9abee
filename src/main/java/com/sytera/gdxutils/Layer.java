/*
 * Keeps an ordered child list and a link to the parent. It draws children in list order and passes
 * point mapping up the parent chain, adding no transform of its own.
 */
package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.sytera.math.Point;

import java.util.ArrayList;

/**
 * A node of the scene graph with no transform of its own. Children are drawn in the order they
 * were added, so the first added is at the bottom.
 */
public class Layer {

    protected ArrayList<Layer> children = new ArrayList<Layer>();

    /** Set by addChild; hit tests and getGlobal walk up through it. */
    Layer parent;

    public void addChild(Layer child) {
        children.add(child);
        // The link is overwritten without taking the child out of an earlier parent's list. A
        // child added to two layers sits in both lists but links only to the last.
        child.parent = this;
    }

    public void removeChild(Layer child) {
        children.remove(child);
        // The link is cleared only if it still points here, so removing a child from an earlier
        // parent does not orphan it where it was added since.
        if (child.parent == this) {
            child.parent = null;
        }
    }

    public void removeAllChildren() {
        for (int i = 0; i < children.size(); i++) {
            // Same rule as removeChild: only links that point here are cleared.
            if (children.get(i).parent == this) {
                children.get(i).parent = null;
            }
        }
        children.clear();
    }

    public void draw(SpriteBatch batch) {
        for (int i = 0; i < children.size(); i++) {
            children.get(i).draw(batch);
        }
    }

    /** Maps a point in this node's own space to screen (root) space. */
    Point localToGlobal(Point p) {
        // The root returns the point unchanged because a Layer has no transform.
        return parent == null ? p : parent.localToGlobal(p);
    }
}
