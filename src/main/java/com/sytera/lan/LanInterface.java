package com.sytera.lan;

/**
 * A service the activity may offer; this game offers none (its getter returns null).
 */
public interface LanInterface {
}
