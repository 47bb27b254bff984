/*
 * Checks that the main menu moves its selection with UP and DOWN and dispatches FIRE on entry 2 to
 * state 69. Exit must leave MicroEmulator's current MIDlet different from the game's.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends GameTest
{
  @Test
  public void menuShowsKeysMoveAndSelectDispatches()
  {
    steps(1);
    assertEquals(10, game.getState());
    ChoiceMenuScreen menu = (ChoiceMenuScreen)game.screen;
    assertEquals(0x781414, pixel(120, 150));
    // The index is set directly, since the menu may still hold a selection from an earlier test.
    menu.selectedIndex = 0;
    press(Canvas.DOWN);
    press(Canvas.DOWN);
    assertEquals(2, menu.selectedIndex);
    press(Canvas.UP);
    assertEquals(1, menu.selectedIndex);
    menu.selectedIndex = 2;
    press(Canvas.FIRE);
    assertEquals(69, game.getState());
  }

  @Test
  public void exitDestroysTheMidlet() throws Exception
  {
    command(AppRegistry.exitCommand);
    assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
  }
}
