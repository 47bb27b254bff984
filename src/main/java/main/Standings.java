package main;

/** The racers in finishing order, with their totals. */
public final class Standings
{
  int[] racerIds = new int[4];
  int[] times = new int[4];
}
