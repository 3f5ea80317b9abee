/*
 * Holds the normal and pressed looks as two children; the pressed one is added last, so it draws
 * on top. Touch handling switches between them: contains shows the pressed look for a point inside
 * and the normal look otherwise, and unpress restores the normal look. Both looks count toward the
 * button's bounds.
 */
package com.sytera.gdxutils.buttons;

import com.sytera.gdxutils.AVSprite;
import com.sytera.gdxutils.Entity;
import com.sytera.texture.AVTextureRegion;

/** Two looks; contains(x, y) shows the pressed one while the point is inside, unpress() the normal one. */
public class BaseButton extends Entity {

    private final Entity normal;
    private final Entity pressed;

    public BaseButton(Entity normal, Entity pressed) {
        this.normal = normal;
        this.pressed = pressed;
        addChild(normal);
        addChild(pressed);
        pressed.visible = false;
    }

    public BaseButton(AVTextureRegion normal, AVTextureRegion pressed) {
        this(new AVSprite(normal), new AVSprite(pressed));
    }

    /** Hit test against the corner quad; also switches to the pressed look while inside. */
    @Override
    public boolean contains(float tX, float tY) {
        boolean inside = super.contains(tX, tY);
        normal.visible = !inside;
        pressed.visible = inside;
        return inside;
    }

    public void unpress() {
        normal.visible = true;
        pressed.visible = false;
    }
}
