/*
 * Implemented by BasePage and GameScreen, which GameCanvas swaps with setScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 由GameCanvas每帧驱动的场景: 先tick再paint
 */
public interface Scene {

    void tick();

    void paint(Graphics g);
}
