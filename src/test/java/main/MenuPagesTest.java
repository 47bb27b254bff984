/*
 * Drives the main menu's help, ranking and options pages through the GameTest helpers, checking
 * state numbers, titles, texts and sampled pixels. openMenuEntry sets the menu's selection
 * directly and then sends select, relying on the @Before hook to start each test at the menu. Two
 * tests also build a fresh Ranking, which loads from the record store, to prove the data was saved
 * and not only held in memory.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The main menu's info, options and ranking entries, bubble scrolling and the name entry. */
public class MenuPagesTest extends GameTest
{
  static void openMenuEntry(int index)
  {
    ((ChoiceMenuScreen)game.screen).selectedIndex = index;
    command(AppRegistry.selectCommand);
  }

  @Test
  public void helpTopicsPageOnAndBack()
  {
    openMenuEntry(3);
    assertEquals(81, game.getState());
    choose(1);
    assertEquals(63, game.getState());
    assertEquals(StringTable.get("M221"), game.screen.title);
    command(AppRegistry.nextCommand);
    assertEquals(StringTable.get("M222"), game.screen.title);
    command(AppRegistry.nextCommand);
    assertEquals(81, game.getState());
    choose(0);
    command(AppRegistry.backCommand);
    assertEquals(81, game.getState());
    command(AppRegistry.backCommand);
    assertEquals(10, game.getState());
  }

  @Test
  public void bubbleScrollsToEitherEndByKeysAndTaps()
  {
    openMenuEntry(3);
    choose(2);
    BubbleListScreen page = (BubbleListScreen)game.screen;
    steps(1);
    int top = page.textY;
    // The pixel at 120,159 is sampled before and after scrolling to tell the two ends of the text
    // apart.
    assertEquals(0, pixel(120, 159));
    press(Canvas.UP);
    // UP at the top end leaves textY unchanged.
    steps(5);
    assertEquals(top, page.textY);
    press(Canvas.DOWN);
    // 200 frames reach the bottom end; 10 more frames then show that it stays there.
    steps(200);
    int bottom = page.textY;
    assertTrue(bottom < top);
    assertEquals(0xffffff, pixel(120, 159));
    steps(10);
    assertEquals(bottom, page.textY);
    // A tap at the top row scrolls back up to the top, and a tap near the bottom edge starts
    // scrolling down again.
    game.pointerPressed(120, top);
    steps(200);
    assertEquals(top, page.textY);
    game.pointerPressed(120, 158);
    steps(3);
    assertTrue(page.textY < top);
  }

  @Test
  public void nameIsEditedSavedAndOfferedNextTime()
  {
    openMenuEntry(4);
    assertEquals(82, game.getState());
    choose(0);
    assertEquals(21, game.getState());
    // Each character is changed four times with the mode command before moving RIGHT. The later
    // keys and commands edit the result, which must read BbAZ.
    for (int i = 0; i < 4; i++)
    {
      for (int j = 0; j < 4; j++) command(AppRegistry.modeCommand);
      press(Canvas.RIGHT);
    }
    press(Canvas.LEFT);
    press(Canvas.UP);
    press(Canvas.RIGHT);
    press(Canvas.DOWN);
    key(Canvas.KEY_NUM6);
    command(AppRegistry.modeCommand);
    key(Canvas.KEY_NUM8);
    command(AppRegistry.okCommand);
    assertEquals(70, game.getState());
    assertEquals("BbAZ", game.ranking.name);
    assertTrue(game.screen.text.endsWith("BbAZ"));
    // A new Ranking reads the record store, so this checks that the name was saved.
    assertEquals("BbAZ", new Ranking().name);
    command(AppRegistry.okCommand);
    assertEquals(82, game.getState());
    choose(0);
    // Reopening the name entry and confirming it at once keeps the saved name.
    press(Canvas.FIRE);
    assertEquals("BbAZ", game.ranking.name);
  }

  @Test
  public void japaneseLocaleOffersKanaSets()
  {
    // The name entry follows this property. It is put back in finally so that the other tests keep
    // en-US.
    System.setProperty("microedition.locale", "jp-JP");
    try
    {
      openMenuEntry(4);
      choose(0);
      for (int j = 0; j < 4; j++) command(AppRegistry.modeCommand);
      command(AppRegistry.okCommand);
      assertEquals('\u3041', game.ranking.name.charAt(0));
    }
    finally
    {
      System.setProperty("microedition.locale", "en-US");
    }
  }

  @Test
  public void controlsAndAboutReturnToOptions()
  {
    openMenuEntry(4);
    choose(1);
    assertEquals(71, game.getState());
    command(AppRegistry.okCommand);
    choose(2);
    assertEquals(72, game.getState());
    command(AppRegistry.okCommand);
    assertEquals(82, game.getState());
  }

  @Test
  public void rankingShowsTheSavedEntries()
  {
    Ranking ranking = game.ranking;
    // Only the in-memory count is cleared, so the page draws no entry colour while the stored
    // record is untouched.
    ranking.count = 0;
    openMenuEntry(2);
    steps(1);
    assertEquals(69, game.getState());
    assertFalse(areaHas(120, 0, 121, 320, 0xc82828));
    ranking.insert("ABCD", 0, 61000);
    ranking.save();
    command(AppRegistry.backCommand);
    openMenuEntry(2);
    steps(1);
    assertTrue(areaHas(120, 0, 121, 320, 0xc82828));
    // After save, a new Ranking reads back the single entry.
    assertEquals(1, new Ranking().count);
    command(AppRegistry.backCommand);
    assertEquals(10, game.getState());
  }
}
