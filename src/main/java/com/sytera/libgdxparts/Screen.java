/*
 * Subclasses supply the frame and lifecycle callbacks; addTransition queues animations that
 * Game.render advances and drops when they finish.
 */
package com.sytera.libgdxparts;

import java.util.ArrayList;

import com.sytera.gdxutils.transitions.Transition;

/**
 * One screen of the game. The Game calls update and present once a frame, after ticking the
 * transitions the screen keeps.
 */
public abstract class Screen {

	protected final Game game;

	private final ArrayList<Transition> transitions = new ArrayList<Transition>();

	public Screen(Game game) {
		this.game = game;
	}

	/**
	 * The list is not synchronized, unlike Game.addDelayed, so add from the GL thread; adding one
	 * instance twice ticks it twice a frame.
	 */
	public void addTransition(Transition transition) {
		transitions.add(transition);
	}

	/**
	 * Ticks the transitions there were at the start; one added meanwhile (by a transition's code)
	 * starts next frame.
	 */
	void updateTransitions(float deltaTime) {
		Transition[] now = transitions.toArray(new Transition[0]);
		for (Transition transition : now) {
			if (transition.update(deltaTime))
				transitions.remove(transition);
		}
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public abstract void backPressed();
}
