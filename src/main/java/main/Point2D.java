/*
 * A mutable float pair, filled as an out-parameter and subtracted in place.
 */
package main;

public final class Point2D
{
  float x;
  float y;

  /** a -= b */
  static void subtract(Point2D a, Point2D b)
  {
    a.x -= b.x;
    a.y -= b.y;
  }
}
