package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: it starts the one GameController and holds the game's commands. */
public final class AppRegistry extends MIDlet
{
  static final Command okCommand = new Command(StringTable.get("M200"), Command.OK, 1);
  static final Command backCommand = new Command(StringTable.get("M201"), Command.BACK, 1);
  static final Command nextCommand = new Command(StringTable.get("M202"), Command.SCREEN, 2);
  static final Command yesCommand = new Command(StringTable.get("M203"), Command.OK, 1);
  static final Command modeCommand = new Command(StringTable.get("M204"), Command.SCREEN, 2);
  static final Command selectCommand = new Command(StringTable.get("M205"), Command.OK, 1);
  static final Command exitCommand = new Command(StringTable.get("M206"), Command.EXIT, 1);
  /** Per playable gang: speed, acceleration and handling stars. */
  static final int[][] starCounts = { { 3, 2, 4 }, { 2, 4, 3 }, { 4, 3, 2 } };

  private static GameController controller;

  static GameController getController()
  {
    return controller;
  }

  protected void startApp()
  {
    if (controller == null) controller = new GameController(this);
    Display.getDisplay(this).setCurrent(controller);
    controller.start();
  }

  /** Stops the game loop; startApp runs it again. */
  protected void pauseApp()
  {
    controller.stop();
  }

  protected void destroyApp(boolean unconditional)
  {
    controller.stop();
  }
}
