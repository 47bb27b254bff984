/*
 * Player-specific view of a Competitor that adds an item slot and bomb queries. The alert is
 * raised only while the bomb is held and race.timeLeft is 10000 or less.
 */
package main;

/** The player's racer. */
public final class Racer extends Competitor
{
  private RaceState race;
  /** 0 none, 1 rocket, 2 oil. */
  int item;

  Racer(int gang, RaceState race, float topSpeed)
  {
    super(gang, race.track, topSpeed);
    this.race = race;
  }

  boolean hasWarning()
  {
    return hasBomb();
  }

  boolean isAlertWarning()
  {
    return hasBomb() && (race.timeLeft <= 10000);
  }

  boolean hasItem()
  {
    return item != 0;
  }

  int getItemType()
  {
    return item;
  }

  boolean hasBomb()
  {
    return bomb;
  }

  int getProgress()
  {
    // The float progress is truncated toward zero.
    return (int)progress;
  }
}
