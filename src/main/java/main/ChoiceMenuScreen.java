/*
 * Presents a five-entry menu and runs the action for the chosen entry, either through submit or
 * through the select and ok commands. The static lastChoice keeps the cursor on the previous pick
 * when the menu is built again.
 */
package main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ChoiceMenuScreen extends ListScreen
{
  private static int lastChoice = 0;
  ChoiceMenuScreen(Font font, Image image) {
    super(font, null, image);
    addItem(StringTable.get("M2"));
    addItem(StringTable.get("M3"));
    addItem(StringTable.get("M9"));
    addItem(StringTable.get("M5"));
    addItem(StringTable.get("M6"));

    setCaption("");
    // With a header image, the image sits at x 120 and the list starts at half its height.
    if (image != null) {
      setImagePosition(120, image.getHeight());
      setListPosition(120, image.getHeight() >> 1);
    }
    setItemY(getBottom() - font.getHeight());
    selectedIndex = lastChoice;
  }

  protected final void handleListInput(GameController gameController)
  {
  }

  /**
   * Records the choice, then maps index 0 to 4 to startNewGame, openStageSelect, openRanking,
   * openHelp and openSettings, following the addItem order.
   */
  private void dispatchChoice(GameController controller)
  {
    lastChoice = selectedIndex;
    switch (selectedIndex)
    {
    case 0:
      controller.startNewGame();
      break;
    case 1:
      controller.openStageSelect();
      break;
    case 2:
      controller.openRanking();
      break;
    case 3:
      controller.openHelp();
      break;
    case 4:
      controller.openSettings();
    }
  }

  public final void submit(GameController gameController)
  {
    super.submit(gameController);
    dispatchChoice(gameController);
  }

  public final void onCommand(Command command, GameController controller) {
    if ((command == AppRegistry.selectCommand) || (command == AppRegistry.okCommand))
    {
      dispatchChoice(controller);
    }
    else if (command == AppRegistry.exitCommand) {
      controller.exitGame();
    }
  }
}
