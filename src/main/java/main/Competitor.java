package main;

/** A racer on the track. */
public class Competitor
{
  int gang;
  Distance track;
  /** Metres driven since the start. */
  float progress;
  /** Metres a second. */
  float speed;
  float topSpeed;
  /** Lap times in ms, lapCount of them. */
  int[] laps = new int[RaceState.LAPS];
  int lapCount;
  /** Time of the finish in ms, 0 while racing. */
  int total;
  boolean bomb;
  /** Out of the race: the bomb went off on it. */
  boolean out;
  /** ms left of the slowdown a rocket or oil caused. */
  int slowed;

  Competitor(int gang, Distance track, float topSpeed)
  {
    this.gang = gang;
    this.track = track;
    this.topSpeed = topSpeed;
  }

  void getPosition(Point2D point)
  {
    track.pointAt(progress, point);
  }

  int getGangIndex()
  {
    return gang;
  }
}
