package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator, then stops its loop so that each test steps the frames
 * itself, and drives the GameController as a player does: keys, commands, list choices.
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

  static void command(Command command)
  {
    game.commandAction(command, game);
  }

  /** Picks an entry of the List on show. */
  static void choose(int index)
  {
    List list = (List)Display.getDisplay(game.midlet).getCurrent();
    list.setSelectedIndex(index, true);
    game.commandAction(List.SELECT_COMMAND, list);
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
}
