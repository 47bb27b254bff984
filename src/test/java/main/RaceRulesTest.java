/*
 * Tests RaceState without any screen: each test builds a race of one mode through race(mode) and
 * calls step with a time step and the accelerate and brake flags directly, mostly in steps of 50.
 * Mode 0 has one racer over three laps, mode 1 has four racers, mode 2 has item boxes and mode 3
 * has the bomb and timeLeft.
 */
package main;

import static org.junit.Assert.*;

import org.junit.Test;

/** The race's rules: laps and lap times, places and finishing order, items, the bomb. */
public class RaceRulesTest extends GameTest
{
  static RaceState race(int mode)
  {
    return new RaceState(mode, 0, new Distance(0, null));
  }

  @Test
  public void threeLapsAreTimedAndRankedFastestFirst()
  {
    RaceState race = race(0);
    Competitor player = race.racers[0];
    while (player.total == 0) race.step(50, true, false);
    // A finished player's progress stops at exactly 3000.
    assertEquals(3000, (int)player.progress);
    assertEquals(player.total, player.laps[0] + player.laps[1] + player.laps[2]);
    // The first lap, from a standing start, is slower than the second. Rank 3 of getBestLap is
    // that lap, and rank 1 is no slower than rank 2.
    assertTrue(player.laps[0] > player.laps[1]);
    assertEquals(player.laps[0], race.getBestLap(0, 3));
    assertTrue(race.getBestLap(0, 1) <= race.getBestLap(0, 2));
    assertEquals(1, race.getCount());
    assertEquals(player.total, race.getBestTotal(0));
    assertTrue(race.isOver());
  }

  @Test
  public void placesFollowDistanceThenFinishingTime()
  {
    RaceState race = race(1);
    race.step(50, false, false);
    // At the start the player is last and racer 3 is first; after 600 accelerating steps the
    // player leads.
    assertEquals(4, race.place(0));
    assertEquals(1, race.place(3));
    for (int i = 0; i < 600; i++) race.step(50, true, false);
    assertEquals(1, race.place(0));
    while (!race.isOver()) race.step(50, true, false);
    // The finishing order is player, racer 3 and so on, with racer 1 last and times ascending.
    // Once all have finished, places follow that order.
    assertEquals(0, race.standings.racerIds[0]);
    assertEquals(3, race.standings.racerIds[1]);
    assertEquals(1, race.standings.racerIds[3]);
    assertEquals(4, race.getCount());
    assertTrue(race.standings.times[1] < race.standings.times[2]);
    assertEquals(2, race.place(3));
  }

  @Test
  public void playerRollsToAStopAndBrakesHarder()
  {
    RaceState race = race(0);
    for (int i = 0; i < 100; i++) race.step(50, true, false);
    float top = race.racers[0].speed;
    race.step(1000, false, false);
    float rolled = race.racers[0].speed;
    race.step(1000, false, true);
    // A step of 1000 coasting loses less speed than one of braking, and 60000 of coasting brings
    // the player to zero.
    assertTrue(top - rolled < rolled - race.racers[0].speed);
    race.step(60000, false, false);
    assertEquals(0, race.racers[0].speed, 0);
  }

  @Test
  public void boxesGiveRocketThenOilAndItemsSlowTheNeighbours()
  {
    RaceState race = race(2);
    Racer player = (Racer)race.racers[0];
    while (player.progress < 101) race.step(50, true, false);
    assertEquals(1, player.getItemType());
    // Passing progress 100 gives a rocket and starts box 0's timer.
    assertTrue(race.boxTimers[0] > 0);
    while (player.progress < 301) race.step(50, true, false);
    assertEquals(1, player.getItemType());
    // The box near 300 is passed while a rocket is held, so the item stays and that box's timer is
    // not started.
    assertTrue(race.boxTimers[1] <= 0);
    int ahead = 0;
    for (int i = 1; i < 4; i++) if (race.place(i) == race.place(0) - 1) ahead = i;
    race.useItem();
    race.step(50, true, false);
    // The rocket halves the speed of the racer one place ahead.
    assertEquals(race.racers[ahead].topSpeed / 2, race.racers[ahead].speed, 0.01);
    while (player.progress < 501) race.step(50, true, false);
    assertEquals(2, player.getItemType());
    while (race.place(0) != 1) race.step(50, true, false);
    int behind = 0;
    for (int i = 1; i < 4; i++) if (race.place(i) == 2) behind = i;
    race.useItem();
    race.step(50, true, false);
    assertFalse(player.hasItem());
    // Oil used from first place slows the racer in second.
    assertTrue(race.racers[behind].slowed > 0);
    for (int i = 0; i < 80; i++) race.step(50, true, false);
    // After 80 more steps box 0's timer has run out.
    assertTrue(race.boxTimers[0] <= 0);
  }

  @Test
  public void bombPassesOnComingCloseAndTakesItsHolderOut()
  {
    RaceState race = race(3);
    Racer player = (Racer)race.racers[0];
    // The bomb starts with racer 1 and passes to the player once the player comes close.
    assertTrue(race.racers[1].bomb);
    while (!player.hasBomb()) race.step(50, true, false);
    assertFalse(race.racers[1].bomb);
    race.step(50, true, false);
    assertTrue(player.hasBomb());
    assertFalse(player.isAlertWarning());
    while (player.hasBomb() && (race.timeLeft > 0)) race.step(50, true, false);
    assertFalse(player.hasBomb());
    int holder = 0;
    for (int i = 1; i < 4; i++) if (race.racers[i].bomb) holder = i;
    while (race.timeLeft > 0) race.step(50, true, false);
    // When timeLeft reaches 0, the holder is out, loses the bomb and no longer advances.
    assertTrue(race.racers[holder].out);
    assertFalse(race.racers[holder].bomb);
    float stopped = race.racers[holder].progress;
    race.step(1000, true, false);
    assertEquals(stopped, race.racers[holder].progress, 0);
    for (int i = 1; i < 4; i++) assertFalse(race.racers[i].bomb);
  }

  @Test
  public void bombAlertsItsHolderInTheLastTenSeconds()
  {
    RaceState race = race(3);
    Racer player = (Racer)race.racers[0];
    while (race.timeLeft > 9000) race.step(50, false, false);
    assertFalse(player.isAlertWarning());
    // With 9000 or less left, holding the bomb raises the alert at once.
    player.bomb = true;
    assertTrue(player.isAlertWarning());
  }
}
