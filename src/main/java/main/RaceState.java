package main;

/**
 * One race on the track: the player (slot 0) and, but in the time trial, three opponents at steady
 * speeds. Mode 2 adds item boxes, mode 3 a bomb on a 90 s countdown. It also keeps the race's
 * records: finishing order, totals and lap times.
 */
public final class RaceState
{
  static final int LAPS = 3;
  static final int BOMB_TIME = 90000;
  /** Where the item boxes stand, in metres along the lap. */
  static final int[] BOX_POSITIONS = { 100, 300, 500, 700, 900 };
  private static final float[] OPPONENT_SPEEDS = { 22.0F, 24.0F, 26.0F };

  Competitor[] racers;
  int racerCount;
  int mode;
  Distance track;
  Standings standings = new Standings();
  private int finished;
  /** ms since the start. */
  int time;
  /** Mode 3: ms until the bomb goes off. */
  int timeLeft = BOMB_TIME;
  /** ms each box stays taken; 0 when it waits. */
  int[] boxTimers = new int[5];
  private int nextItem = 1;
  private int bombHolder = -1;
  private boolean[] near = new boolean[4];

  RaceState(int mode, int gang, Distance track)
  {
    this.mode = mode;
    this.track = track;
    racerCount = mode == 0 ? 1 : 4;
    racers = new Competitor[racerCount];
    int[] stars = AppRegistry.starCounts[gang];
    racers[0] = new Racer(gang, this, 24.0F + 3 * stars[0]);
    int other = 0;
    for (int i = 1; i < racerCount; i++)
    {
      if (other == gang) other++;
      racers[i] = new Competitor(other++, track, OPPONENT_SPEEDS[i - 1]);
      racers[i].speed = racers[i].topSpeed;
    }
    if (mode == 3) giveBomb(1);
  }

  /** Moves the race on by dt ms: the player speeds up with throttle, brakes, or rolls to a stop. */
  void step(int dt, boolean throttle, boolean brake)
  {
    time += dt;
    float seconds = dt / 1000.0F;
    Competitor player = racers[0];
    float acceleration = 2 + AppRegistry.starCounts[player.gang][1];
    if (throttle) player.speed += acceleration * seconds;
    else if (brake) player.speed -= 3 * acceleration * seconds;
    else player.speed -= seconds;
    if (player.speed > player.topSpeed) player.speed = player.topSpeed;
    if (player.speed < 0) player.speed = 0;

    for (int i = 0; i < racerCount; i++)
    {
      Competitor racer = racers[i];
      if ((racer.total != 0) || racer.out) continue;
      float speed = i == 0 ? racer.speed : racer.topSpeed;
      if (racer.slowed > 0)
      {
        racer.slowed -= dt;
        speed = Math.min(speed, racer.topSpeed / 2);
      }
      racer.speed = speed;
      float before = racer.progress;
      racer.progress += speed * seconds;
      if (i == 0 && mode == 2) takeBoxes(before % track.length, before % track.length + speed * seconds);
      if (racer.progress >= (racer.lapCount + 1) * track.length)
      {
        int lapStart = 0;
        for (int lap = 0; lap < racer.lapCount; lap++) lapStart += racer.laps[lap];
        racer.laps[racer.lapCount++] = time - lapStart;
        if (racer.lapCount == LAPS)
        {
          racer.total = time;
          racer.progress = LAPS * track.length;
          racer.speed = 0;
          standings.racerIds[finished] = i;
          standings.times[finished++] = time;
        }
      }
    }
    for (int i = 0; i < 5; i++)
    {
      if (boxTimers[i] > 0) boxTimers[i] -= dt;
    }
    if (mode == 3) stepBomb(dt);
  }

  private void takeBoxes(float from, float to)
  {
    Racer player = (Racer)racers[0];
    for (int i = 0; i < 5; i++)
    {
      int box = BOX_POSITIONS[i];
      boolean crossed = ((from < box) && (to >= box)) || ((to >= track.length) && (box <= to - track.length));
      if (crossed && (boxTimers[i] <= 0) && !player.hasItem())
      {
        player.item = nextItem;
        nextItem = 3 - nextItem;
        boxTimers[i] = 5000;
      }
    }
  }

  /** Fire: a rocket slows the racer just ahead, oil the one just behind. */
  void useItem()
  {
    Racer player = (Racer)racers[0];
    if (!player.hasItem()) return;
    int target = place(0) + (player.item == 1 ? -1 : 1);
    for (int i = 1; i < racerCount; i++)
    {
      if (place(i) == target) racers[i].slowed = 3000;
    }
    player.item = 0;
  }

  private void stepBomb(int dt)
  {
    timeLeft -= dt;
    if (bombHolder < 0) return;
    if (timeLeft <= 0)
    {
      Competitor holder = racers[bombHolder];
      holder.out = true;
      holder.speed = 0;
      holder.bomb = false;
      bombHolder = -1;
      return;
    }
    for (int i = 0; i < racerCount; i++)
    {
      boolean close = isNear(i);
      if (close && !near[i])
      {
        giveBomb(i);
        return;
      }
      near[i] = close;
    }
  }

  /** Within 5 m of the bomb's holder on the track, whatever the laps. */
  private boolean isNear(int i)
  {
    if ((i == bombHolder) || racers[i].out || (racers[i].total != 0)) return false;
    float gap = Math.abs(racers[i].progress - racers[bombHolder].progress) % track.length;
    return Math.min(gap, track.length - gap) < 5;
  }

  private void giveBomb(int to)
  {
    if (bombHolder >= 0) racers[bombHolder].bomb = false;
    bombHolder = to;
    racers[to].bomb = true;
    // Who is already close does not take it back until it comes close again.
    for (int i = 0; i < racerCount; i++) near[i] = isNear(i);
  }

  /** 1 for the leader: finishers by time, then the others by distance. */
  int place(int racer)
  {
    int place = 1;
    for (int i = 0; i < racerCount; i++)
    {
      if ((i != racer) && (score(i) > score(racer) || ((score(i) == score(racer)) && (i < racer)))) place++;
    }
    return place;
  }

  private double score(int i)
  {
    Competitor c = racers[i];
    return c.total != 0 ? 1e9 - c.total : c.progress;
  }

  /** Every racer has finished or is out. */
  boolean isOver()
  {
    int done = 0;
    for (int i = 0; i < racerCount; i++)
    {
      if ((racers[i].total != 0) || racers[i].out) done++;
    }
    return done == racerCount;
  }

  /** The racers finished. */
  int getCount()
  {
    return finished;
  }

  int getBestTotal(int racer)
  {
    return racers[racer].total;
  }

  /** The racer's n-th fastest lap (1 the fastest), 0 when it drove fewer. */
  int getBestLap(int racer, int n)
  {
    Competitor c = racers[racer];
    int[] sorted = new int[c.lapCount];
    System.arraycopy(c.laps, 0, sorted, 0, c.lapCount);
    for (int i = 0; i < sorted.length; i++)
    {
      for (int j = i + 1; j < sorted.length; j++)
      {
        if (sorted[j] < sorted[i])
        {
          int t = sorted[i];
          sorted[i] = sorted[j];
          sorted[j] = t;
        }
      }
    }
    return n <= sorted.length ? sorted[n - 1] : 0;
  }
}
