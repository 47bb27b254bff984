package main;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;
import org.microemu.device.ui.EventDispatcher;

/**
 * Starts the MIDlet once in MicroEmulator, then stops its loop so that each test steps the frames
 * itself, and drives the GameController as a player does: keys, commands, list choices.
 * The emulator's event thread is stopped too: the test thread takes its place, and MicroEmulator's
 * EventDispatcher may throw when another thread asks for a repaint while it paints.
 */
public abstract class GameTest
{
  static GameController game;

  @BeforeClass
  public static void startMidlet() throws Exception
  {
    if (game != null) return;
    {
      Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "main.AppRegistry" });
      for (int i = 0; (i < 200) && (AppRegistry.getController() == null); i++) Thread.sleep(50);
    }
    game = AppRegistry.getController();
    game.midlet.pauseApp();
    Thread.sleep(200);
    Field dispatcher = Display.class.getDeclaredField("eventDispatcher");
    dispatcher.setAccessible(true);
    ((EventDispatcher)dispatcher.get(Display.getDisplay(game.midlet))).cancel();
  }

  @Before
  public void toMenu()
  {
    game.returnToMenu();
  }

  static void press(int gameAction)
  {
    key(game.getKeyCode(gameAction));
  }

  static void key(int keyCode)
  {
    game.keyPressed(keyCode);
    game.keyReleased(keyCode);
  }

  /** A command on the Displayable on show: the canvas, or the List of states 80 to 82. */
  static void command(Command command)
  {
    int state = game.getState();
    Displayable shown = state == 80 ? game.modeList : (state == 81 ? game.helpList : (state == 82 ? game.optionList : (Displayable)game));
    game.commandAction(command, shown);
  }

  /** Picks an entry of the List on show. */
  static void choose(int index)
  {
    int state = game.getState();
    ((List)(state == 80 ? game.modeList : (state == 81 ? game.helpList : game.optionList))).setSelectedIndex(index, true);
    command(List.SELECT_COMMAND);
  }

  static void steps(int count)
  {
    for (int i = 0; i < count; i++) game.step();
  }

  static int pixel(int x, int y)
  {
    int[] rgb = new int[1];
    game.frame.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xffffff;
  }

  static boolean areaHas(int x0, int y0, int x1, int y1, int color)
  {
    for (int x = x0; x < x1; x++)
    {
      for (int y = y0; y < y1; y++)
      {
        if (pixel(x, y) == color) return true;
      }
    }
    return false;
  }
}
