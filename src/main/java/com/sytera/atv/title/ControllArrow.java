/*
 * Draws four corner sprites that frame the selected entity and slides them to a new selection's
 * corners. Each corner is an empty Entity holding one rotated copy of the "corner" region, and it
 * is placed at the selection's getTL, getTR, getBL or getBR point. setSelection and canMove share
 * one MOVE_TIME cooldown, stamped in lastMove. forceSelection skips the cooldown check but still
 * restarts it. Every move goes through positionArt, which needs the Screen that runs the
 * transitions.
 */
package com.sytera.atv.title;

import com.sytera.atv.Assets;
import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.gdxutils.transitions.MoveTransition;
import com.sytera.libgdxparts.Screen;

public class ControllArrow extends Entity {

    public Entity currentSelection;
    /**
     * Corner holders, added as children of this arrow; moving a holder carries its sprite.
     */
    private Entity tl, tr, bl, br;
    /**
     * The transition currently running for each corner, kept so that a later move can stop it
     * first.
     */
    private MoveTransition mtl, mtr, mbl, mbr;
    /**
     * Used in milliseconds as the cooldown and, divided by 1000, as the slide duration in seconds
     * (0.15 s).
     */
    public static final int MOVE_TIME = 150;
    /**
     * Starts at 0, so the first setSelection or canMove call always passes the cooldown.
     */
    private long lastMove;

    public ControllArrow(final Entity currentSelection) {
        super();
        this.currentSelection = currentSelection;
        tl = new Entity();
        tr = new Entity();
        bl = new Entity();
        br = new Entity();


        AVSprite st = new AVSprite(Assets.title.getTextureRegion("corner"));
        // The sprite is shifted down by its own height. Its rotation centre, (0, height) in sprite
        // coordinates, is the point that this offset puts on the holder's origin, so each rotation
        // pivots there.
        st.setPosition(0, -st.getHeight());
        tl.addChild(st);

        st = new AVSprite(Assets.title.getTextureRegion("corner"));
        st.setRotationCenter(0, st.getHeight());
        st.setRotation(-90);
        st.setPosition(0, -st.getHeight());
        tr.addChild(st);

        st = new AVSprite(Assets.title.getTextureRegion("corner"));
        st.setRotationCenter(0, st.getHeight());
        st.setRotation(180);
        st.setPosition(0, -st.getHeight());
        br.addChild(st);

        st = new AVSprite(Assets.title.getTextureRegion("corner"));
        st.setRotationCenter(0, st.getHeight());
        st.setRotation(90);
        st.setPosition(0, -st.getHeight());
        bl.addChild(st);

        addChild(tl);
        addChild(bl);
        addChild(tr);
        addChild(br);

        // Initial placement is immediate, with no transition.
        tl.setPosition((float) currentSelection.getTL().x, (float) currentSelection.getTL().y);
        tr.setPosition((float) currentSelection.getTR().x, (float) currentSelection.getTR().y);
        br.setPosition((float) currentSelection.getBR().x, (float) currentSelection.getBR().y);
        bl.setPosition((float) currentSelection.getBL().x, (float) currentSelection.getBL().y);


    }

    private void positionArt(Screen screen) {


        // Stops the previous slide so that two transitions don't drive the same holder at once.
        if (mtl != null)
            mtl.stop();

        mtl = new MoveTransition(tl);
        // Starts from the holder's current position, so an interrupted slide continues from
        // wherever it stopped.
        mtl.setStart(tl.x, tl.y);
        mtl.setEnd((float) currentSelection.getTL().x, (float) currentSelection.getTL().y);
        mtl.setDuration(MOVE_TIME / 1000f);
        screen.addTransition(mtl);

        if (mbl != null)
            mbl.stop();
        mbl = new MoveTransition(bl);
        mbl.setStart(bl.x, bl.y);
        mbl.setEnd((float) currentSelection.getBL().x, (float) currentSelection.getBL().y);
        mbl.setDuration(MOVE_TIME / 1000f);
        screen.addTransition(mbl);

        if (mtr != null)
            mtr.stop();
        mtr = new MoveTransition(tr);
        mtr.setStart(tr.x, tr.y);
        mtr.setEnd((float) currentSelection.getTR().x, (float) currentSelection.getTR().y);
        mtr.setDuration(MOVE_TIME / 1000f);
        screen.addTransition(mtr);

        if (mbr != null)
            mbr.stop();
        mbr = new MoveTransition(br);
        mbr.setStart(br.x, br.y);
        mbr.setEnd((float) currentSelection.getBR().x, (float) currentSelection.getBR().y);
        mbr.setDuration(MOVE_TIME / 1000f);
        screen.addTransition(mbr);


    }

    public boolean setSelection(final Entity newSelection, Screen screen) {
        boolean moved;
        // Strict cooldown check. With lastMove = 1000, a call at 1150 fails because 1150 < 1150 is
        // false, and a call at 1151 succeeds. On failure the requested selection is dropped, not
        // queued.
        if (lastMove + (MOVE_TIME) < System.currentTimeMillis()) {
            currentSelection = newSelection;
            positionArt(screen);
            lastMove = System.currentTimeMillis();
            moved = true;
        } else {
            moved = false;
        }

        return moved;
    }

    /**
     * Consumes the cooldown just like a successful setSelection, but leaves the selection and the
     * corners unchanged.
     */
    public boolean canMove() {
        boolean moved;
        if (lastMove + (MOVE_TIME) < System.currentTimeMillis()) {

            lastMove = System.currentTimeMillis();
            moved = true;
        } else {
            moved = false;
        }

        return moved;
    }

    /**
     * Always moves and resets lastMove, so normal moves are then blocked for MOVE_TIME ms.
     */
    public void forceSelection(Entity newSelection, Screen screen) {
        currentSelection = newSelection;
        positionArt(screen);
        lastMove = System.currentTimeMillis();
    }

    /**
     * Slides the corners again to the current selection's corner points, for example after that
     * entity has moved. It doesn't touch the cooldown.
     */
    public void refreshMove(Screen screen) {

        positionArt(screen);
    }


}
