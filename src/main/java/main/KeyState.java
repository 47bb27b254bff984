package main;

import javax.microedition.lcdui.Canvas;

/** The keys held down: set on press from the game action and the key code, cleared on release. */
public final class KeyState
{
  static boolean up;
  static boolean down;
  static boolean left;
  static boolean right;
  static boolean fire;
  /** In a race 2 speeds up as up does; not every phone maps 2 to the game action UP. */
  static boolean num2;
  static boolean num4;
  static boolean num5;
  static boolean num6;
  static boolean num8;

  static void set(int gameAction, int keyCode, boolean pressed)
  {
    if (gameAction == Canvas.UP) up = pressed;
    if (gameAction == Canvas.DOWN) down = pressed;
    if (gameAction == Canvas.LEFT) left = pressed;
    if (gameAction == Canvas.RIGHT) right = pressed;
    if (gameAction == Canvas.FIRE) fire = pressed;
    if (keyCode == Canvas.KEY_NUM2) num2 = pressed;
    if (keyCode == Canvas.KEY_NUM4) num4 = pressed;
    if (keyCode == Canvas.KEY_NUM5) num5 = pressed;
    if (keyCode == Canvas.KEY_NUM6) num6 = pressed;
    if (keyCode == Canvas.KEY_NUM8) num8 = pressed;
  }
}
