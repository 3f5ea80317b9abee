package com.sytera.getjar;

/**
 * Told about GetJar purchases.
 */
public interface GetJarCallback {
}
