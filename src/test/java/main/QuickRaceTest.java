/*
 * Walks a quick race from the menu's first entry through the mode list, briefing, gang selector,
 * track info and countdown into the race, checking state numbers and sampled colours. toSelector
 * and toRace chain commands as a player would, and hold keeps a key down for a given number of
 * frames, since each step is one frame driven by the test thread. PANEL is the colour expected
 * where no item, countdown light or warning is drawn.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** A quick race from the menu's first entry: modes, briefings, selector, track info, race, HUD. */
public class QuickRaceTest extends GameTest
{
  static final int PANEL = 0x2f55b2;

  /** Menu, mode list, briefing, selector with the gang of index gang on show. */
  static void toSelector(int mode, int gang)
  {
    // This is set before the selector opens, so that the selector shows this gang first.
    game.setSelectedGang(gang);
    ((ChoiceMenuScreen)game.screen).selectedIndex = 0;
    command(AppRegistry.selectCommand);
    choose(mode);
    command(AppRegistry.okCommand);
    steps(1);
  }

  /** On to the race: gang 0 confirmed, track info, countdown; the race is on (state 114). */
  static void toRace(int mode)
  {
    toSelector(mode, 0);
    command(AppRegistry.okCommand);
    press(Canvas.FIRE);
    // 40 frames cover the countdown, whose lights change every 20 frames in the track-info test.
    steps(40);
    assertEquals(114, game.getState());
  }

  static void hold(int gameAction, int frames)
  {
    int code = game.getKeyCode(gameAction);
    game.keyPressed(code);
    steps(frames);
    game.keyReleased(code);
  }

  @Test
  public void modeListLeadsToBriefingsAndOn()
  {
    ((ChoiceMenuScreen)game.screen).selectedIndex = 0;
    command(AppRegistry.selectCommand);
    assertEquals(80, game.getState());
    choose(2);
    assertEquals(77, game.getState());
    assertEquals(2, game.getGameMode());
    command(AppRegistry.backCommand);
    assertEquals(80, game.getState());
    choose(3);
    assertEquals(78, game.getState());
    command(AppRegistry.okCommand);
    assertEquals(90, game.getState());
    command(AppRegistry.backCommand);
    assertEquals(80, game.getState());
  }

  @Test
  public void selectorTakesOkOnlyOnceTheViewStopped()
  {
    toSelector(1, 0);
    press(Canvas.RIGHT);
    steps(2);
    // OK sent while the view is still moving is ignored, and the state stays 90.
    command(AppRegistry.okCommand);
    assertEquals(90, game.getState());
    // The sample row is derived from the count font's height, so it follows the font.
    int starY = 115 + Fonts.countFont.getHeight() + 8;
    assertFalse(areaHas(19, starY, 20, starY + 1, 0xffdc00));
    // After 25 more frames the yellow has appeared at the sample point.
    steps(25);
    assertTrue(areaHas(19, starY, 20, starY + 1, 0xffdc00));
    steps(30);
    // OK is still ignored 55 frames in and is only taken after 10 more.
    command(AppRegistry.okCommand);
    assertEquals(90, game.getState());
    steps(10);
    command(AppRegistry.okCommand);
    assertEquals(100, game.getState());
    // RIGHT from index 0 picked gang 1, which is shown to the player as number 2.
    assertEquals(1, game.getGang());
    assertEquals(2, game.getGangNumber());
  }

  @Test
  public void trackInfoSlidesInThenFireStartsTheCountdown()
  {
    toSelector(1, 2);
    command(AppRegistry.okCommand);
    assertEquals(100, game.getState());
    steps(1);
    // The red of the info panel is absent after one frame and present after 31.
    assertFalse(areaHas(19, 40, 40, 100, 0xff0045));
    steps(30);
    assertTrue(areaHas(19, 40, 40, 100, 0xff0045));
    assertTrue(areaHas(19, 40, 40, 160, 0x28aa3c));
    press(Canvas.FIRE);
    assertEquals(105, game.getState());
    steps(1);
    // The light at 120,116 goes red, then yellow after 20 frames, then green after 40 with the
    // race on (114), and is gone 20 frames later.
    assertEquals(0xd20000, pixel(120, 116));
    steps(20);
    assertEquals(0xe6d200, pixel(120, 116));
    steps(20);
    assertEquals(0x00c800, pixel(120, 116));
    assertEquals(114, game.getState());
    steps(20);
    assertEquals(PANEL, pixel(120, 116));
  }

  @Test
  public void raceRunsWithTheHudShowingIt()
  {
    toRace(1);
    hold(Canvas.UP, 20);
    assertEquals(0x969696, pixel(150, 10));
    assertTrue(areaHas(80, 0, 100, 20, 0x2850dc) || areaHas(80, 0, 100, 20, 0xc82828));
    // 400 frames of UP bring the player to first place at a speed over 25.
    hold(Canvas.UP, 400);
    Racer player = (Racer)game.race.racers[0];
    assertTrue(player.speed > 25);
    assertEquals(1, game.race.place(0));
    assertTrue(areaHas(140, 0, 160, 20, 0xc82828));
    assertTrue(areaHas(180, 4, 236, 44, 0xff0045));
    assertTrue(areaHas(4, 4, 116, 63, 0x00ff00));
    assertTrue(areaHas(4, 4, 116, 63, 0xffff00));
    float speed = player.speed;
    // With UP released, the speed falls frame by frame.
    steps(20);
    assertTrue(player.speed < speed);
  }

  @Test
  public void itemsArePickedUpShownAndUsed()
  {
    toRace(2);
    assertEquals(PANEL, pixel(3, 61));
    // Held for 160 frames, keypad 2 drives the player onto the first box, which gives item type 1,
    // the rocket.
    game.keyPressed(Canvas.KEY_NUM2);
    steps(160);
    game.keyReleased(Canvas.KEY_NUM2);
    Racer player = (Racer)game.race.racers[0];
    assertEquals(1, player.getItemType());
    assertEquals(0xdcdcdc, pixel(120, 96));
    assertTrue(areaHas(4, 4, 116, 63, 0xffffff));
    assertTrue(areaHas(4, 4, 116, 63, 0xff0000));
    // Finds the racer one place ahead. One frame after FIRE its speed must be exactly half its
    // top.
    int ahead = 0;
    for (int i = 1; i < 4; i++)
    {
      if (game.race.place(i) == game.race.place(0) - 1) ahead = i;
    }
    press(Canvas.FIRE);
    steps(1);
    assertFalse(player.hasItem());
    assertEquals(PANEL, pixel(120, 96));
    assertEquals(game.race.racers[ahead].topSpeed / 2, game.race.racers[ahead].speed, 0.01);
  }

  @Test
  public void bombPassesCountsDownAndWarns()
  {
    toRace(3);
    Racer player = (Racer)game.race.racers[0];
    assertTrue(game.race.racers[1].bomb);
    int frames = 0;
    // UP stays down across both loops. Each loop is capped by the shared frame counter so that a
    // failure cannot hang the test.
    game.keyPressed(game.getKeyCode(Canvas.UP));
    while (!player.hasBomb() && (frames++ < 1000)) steps(1);
    assertTrue(player.hasBomb());
    steps(1);
    assertEquals(0x141414, pixel(120, 96));
    assertTrue(areaHas(60, 128, 180, 150, 0xff0000));
    assertTrue(areaHas(4, 60, 116, 128, 0xffff00));
    assertTrue(areaHas(128, 88, 140, 96, 0xffa000));
    while (player.hasBomb() && (frames++ < 2000)) steps(1);
    game.keyReleased(game.getKeyCode(Canvas.UP));
    assertFalse(player.hasBomb());
    steps(1);
    assertFalse(areaHas(112, 88, 150, 104, 0xffa000));
  }

  @Test
  public void backOffersToQuitAndTheRaceGoesOnWhenDeclined()
  {
    toRace(1);
    hold(Canvas.UP, 20);
    // The race time is kept so the test can show it did not run while the quit prompt (state 58)
    // was on.
    int time = game.race.time;
    command(AppRegistry.backCommand);
    assertEquals(58, game.getState());
    steps(10);
    command(AppRegistry.backCommand);
    assertEquals(114, game.getState());
    assertEquals(time, game.race.time);
    steps(1);
    assertEquals(0x466e46, pixel(10, 10));
    command(AppRegistry.backCommand);
    // Back and then yes on the prompt quits to the menu.
    command(AppRegistry.yesCommand);
    assertEquals(10, game.getState());
  }
}
