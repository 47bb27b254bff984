/*
 * Drives quick races to their end and follows the screens after them: standings (117), results
 * (118), the name entry or the saved-name prompt for a new record, the ranking (69), and the
 * prompt shown when a total is too slow to enter. The @Before hook clears only the in-memory count
 * and name, so each test starts with an empty table and no saved name unless it stores one. The
 * last test uses Ranking directly and checks its save and load round trip.
 */
package main;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** After a quick race: standings, results, a new record with or without a saved name, the ranking. */
public class RaceEndTest extends GameTest
{
  @Before
  public void emptyRanking()
  {
    game.ranking.count = 0;
    game.ranking.name = null;
  }

  /** Drives a race of the mode to its end at full speed, up to the standings (state 117). */
  static void driveToStandings(int mode)
  {
    QuickRaceTest.toRace(mode);
    int up = game.getKeyCode(Canvas.UP);
    game.keyPressed(up);
    while (game.getState() == 114) steps(1);
    game.keyReleased(up);
    assertEquals(116, game.getState());
    while (game.getState() == 116) steps(1);
    assertEquals(117, game.getState());
  }

  @Test
  public void standingsThenResultsThenNameEntryForANewRecord()
  {
    driveToStandings(1);
    steps(1);
    assertTrue(areaHas(70, 0, 71, 320, 0xc82828));
    assertFalse(areaHas(70, 0, 71, 320, 0x969696));
    steps(40);
    // The grey at x 70 only appears after 40 more frames.
    assertTrue(areaHas(70, 0, 71, 320, 0x969696));
    command(AppRegistry.okCommand);
    assertEquals(118, game.getState());
    steps(1);
    assertTrue(areaHas(60, 89, 180, 200, 0xff0045));
    command(AppRegistry.okCommand);
    assertEquals(20, game.getState());
    command(AppRegistry.okCommand);
    assertEquals(69, game.getState());
    // With the table empty, the total lands at place 0 and is highlighted. Backing out to the menu
    // resets selected to -1.
    assertEquals(0, game.ranking.selected);
    assertEquals(game.race.getBestTotal(0), game.ranking.entries[0].time);
    assertEquals(game.ranking.name, game.ranking.entries[0].name);
    steps(1);
    assertTrue(areaHas(0, 40, 240, 90, 0x7a94ff));
    command(AppRegistry.backCommand);
    assertEquals(10, game.getState());
    assertEquals(-1, game.ranking.selected);
  }

  @Test
  public void savedNameIsOfferedAndCanBeDeclined()
  {
    // storeName also saves, and the game then offers this name in state 55 instead of the name
    // entry.
    game.ranking.storeName("ZED ");
    driveToStandings(0);
    command(AppRegistry.okCommand);
    command(AppRegistry.okCommand);
    assertEquals(55, game.getState());
    assertTrue(game.screen.text.indexOf("ZED ") > 0);
    int count = game.ranking.count;
    // Declining returns to the menu without inserting, so the count is unchanged.
    command(AppRegistry.backCommand);
    assertEquals(10, game.getState());
    assertEquals(count, game.ranking.count);
    driveToStandings(0);
    command(AppRegistry.okCommand);
    command(AppRegistry.okCommand);
    command(AppRegistry.yesCommand);
    assertEquals(69, game.getState());
    assertEquals("ZED ", game.ranking.entries[game.ranking.selected].name);
  }

  @Test
  public void slowTotalAsksToSeeTheRankingOrRaceAgain()
  {
    // Totals of 1000 to 1004 fill all five places, so a driven total cannot qualify and state 73
    // follows.
    for (int i = 0; i < 5; i++) game.ranking.insert("FAST", 1, 1000 + i);
    driveToStandings(1);
    command(AppRegistry.okCommand);
    command(AppRegistry.okCommand);
    assertEquals(73, game.getState());
    command(AppRegistry.backCommand);
    // Back from there restarts the same mode and gang at track info, with the race time reset to
    // zero.
    assertEquals(100, game.getState());
    assertEquals(1, game.getGameMode());
    assertEquals(0, game.getGang());
    assertEquals(0, game.race.time);
    press(Canvas.FIRE);
    assertEquals(105, game.getState());
  }

  @Test
  public void bombOnThePlayerEndsTheRace()
  {
    QuickRaceTest.toRace(3);
    Racer player = (Racer)game.race.racers[0];
    int up = game.getKeyCode(Canvas.UP);
    int down = game.getKeyCode(Canvas.DOWN);
    game.keyPressed(up);
    while (!player.hasBomb()) steps(1);
    game.keyReleased(up);
    while (game.getState() == 114)
    {
      game.keyReleased(up);
      game.keyReleased(down);
      // Each frame both keys are released and then one is re-pressed, holding the speed between
      // 22.5 and 23.5 until the race state ends. The player must then be out.
      if (player.speed < 22.5F) game.keyPressed(up);
      if (player.speed > 23.5F) game.keyPressed(down);
      steps(1);
    }
    game.keyReleased(up);
    game.keyReleased(down);
    assertTrue(player.out);
    assertEquals(62, game.getState());
    command(AppRegistry.okCommand);
    assertEquals(10, game.getState());
  }

  @Test
  public void rankingKeepsTheFiveFastestInOrderAcrossARestart()
  {
    Ranking ranking = game.ranking;
    ranking.count = 0;
    // Tracing: C 3000, A 1000 and B 2000 give places 0, 0 and 1, leaving A B C. E and F fill the
    // table, and 6000 ties the last so it fails. D 4000 walks left from slot 4 past E's 5000 to
    // place 3, reusing F's entry, and G 7000 returns -1.
    assertEquals(0, ranking.insert("C", 0, 3000));
    assertEquals(0, ranking.insert("A", 1, 1000));
    assertEquals(1, ranking.insert("B", 2, 2000));
    ranking.insert("E", 0, 5000);
    ranking.insert("F", 0, 6000);
    assertFalse(ranking.qualifies(6000));
    assertFalse(ranking.qualifies(0));
    assertEquals(3, ranking.insert("D", 1, 4000));
    assertEquals(5, ranking.count);
    assertEquals(-1, ranking.insert("G", 0, 7000));
    ranking.save();
    // A new Ranking loads the saved record.
    Ranking restarted = new Ranking();
    assertEquals(5, restarted.count);
    String names = "";
    for (int i = 0; i < 5; i++) names += restarted.entries[i].name;
    assertEquals("ABCDE", names);
    assertEquals(2, restarted.entries[1].gang);
    assertEquals(5000, restarted.entries[4].time);
  }
}
