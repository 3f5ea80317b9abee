package com.sytera.twitter;

/**
 * A service the activity may offer; this game offers none (its getter returns null).
 */
public interface TwitterInterface {
}
