/*
 * Platform hooks the game calls for notifications and for showing, hiding, measuring and moving a
 * second advert.
 */
package com.sytera.atv;

import com.sytera.gdxutils.transitions.DelayedCode;

public interface BikeInterface {

    void setUpNotification();

    void cancelNotifiactions(DelayedCode code);

    void showAdvert2();

    void hideAdvert2();

    void moveAdvertVertically2(int margin);

    int getAdvertHeight2();

    void moveAdvertHorizontally2(int margin);
}
