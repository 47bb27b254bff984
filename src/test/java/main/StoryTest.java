/*
 * Plays story mode from the menu's second entry, setting the private stage field by reflection to
 * start at stage 0 or jump to the ending. toStoryRace runs the stage text (65), selector, track
 * info and countdown. driveToResults caps the player's speed to win or lose on purpose, then
 * confirms two screens. After a race the test checks state 47 for a won stage, 46 for a lost one
 * and 58 for the quit prompt.
 */
package main;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The story: stage texts, a stage won and lost, quitting a story race, the ending. */
public class StoryTest extends GameTest
{
  @Before
  public void firstStage() throws Exception
  {
    setStage(0);
  }

  static void setStage(int stage) throws Exception
  {
    Field field = GameController.class.getDeclaredField("stage");
    field.setAccessible(true);
    field.setInt(game, stage);
  }

  static void openStory()
  {
    ((ChoiceMenuScreen)game.screen).selectedIndex = 1;
    command(AppRegistry.selectCommand);
    assertEquals(65, game.getState());
    assertTrue(game.isStoryMode());
  }

  /** From the stage text through the selector (gang 0) and track info to the race. */
  static void toStoryRace()
  {
    game.setSelectedGang(0);
    command(AppRegistry.okCommand);
    assertEquals(90, game.getState());
    steps(1);
    command(AppRegistry.okCommand);
    assertEquals(100, game.getState());
    press(Canvas.FIRE);
    steps(40);
  }

  /** Drives to the end, keeping the speed under top: a top under 20 m/s loses to every gang. */
  static void driveToResults(float top)
  {
    int up = game.getKeyCode(Canvas.UP);
    while (game.getState() == 114)
    {
      game.keyReleased(up);
      // UP is released and re-pressed each frame, so the speed stays near top: 99 never limits it
      // and 15 loses.
      if (game.race.racers[0].speed < top) game.keyPressed(up);
      steps(1);
    }
    game.keyReleased(up);
    while (game.getState() == 116) steps(1);
    command(AppRegistry.okCommand);
    command(AppRegistry.okCommand);
  }

  @Test
  public void wonStageLeadsToTheNextAndALostOneIsRetriedOrGivenUp()
  {
    openStory();
    assertEquals(StringTable.get("M250"), game.screen.text);
    toStoryRace();
    assertEquals(0, game.getGameMode());
    driveToResults(99);
    assertEquals(47, game.getState());
    // A win raises the stage to 1 and leads to the ranking; backing out shows stage 1's text.
    assertEquals(1, game.getStage());
    command(AppRegistry.okCommand);
    assertEquals(69, game.getState());
    command(AppRegistry.backCommand);
    assertEquals(65, game.getState());
    assertEquals(StringTable.get("M251"), game.screen.text);
    toStoryRace();
    assertEquals(1, game.getGameMode());
    driveToResults(15);
    assertEquals(46, game.getState());
    command(AppRegistry.backCommand);
    assertEquals(65, game.getState());
    // Backing out of a loss keeps stage 1 for a retry. yes on the second loss gives up, returning
    // to the menu and leaving story mode.
    assertEquals(1, game.getStage());
    toStoryRace();
    driveToResults(15);
    command(AppRegistry.yesCommand);
    assertEquals(10, game.getState());
    assertFalse(game.isStoryMode());
  }

  @Test
  public void quittingTheRaceOrTheSelectorReturnsToTheStageText()
  {
    openStory();
    toStoryRace();
    command(AppRegistry.backCommand);
    assertEquals(58, game.getState());
    // Quitting a story race returns to the stage text, as does back from the selector below.
    command(AppRegistry.yesCommand);
    assertEquals(65, game.getState());
    command(AppRegistry.backCommand);
    openStory();
    command(AppRegistry.okCommand);
    command(AppRegistry.backCommand);
    assertEquals(65, game.getState());
  }

  @Test
  public void endingShowsItsTextAndReturnsToTheMenu() throws Exception
  {
    // Stage 6 shows the ending text, and both OK and back return to the menu.
    setStage(6);
    openStory();
    assertEquals(StringTable.get("M256"), game.screen.text);
    steps(1);
    assertEquals(0xffffff, pixel(156, 165));
    assertEquals(0, pixel(120, 165));
    command(AppRegistry.okCommand);
    assertEquals(10, game.getState());
    openStory();
    command(AppRegistry.backCommand);
    assertEquals(10, game.getState());
  }
}
