/*
 * Goal polled through update, with completed reporting whether it is already met.
 */
package com.sytera.atv.missions;

public interface Mission {

    public boolean completed();

    public boolean update(float delta);
}
