package main;

import javax.microedition.lcdui.Image;

/**
 * The track: an ellipse of 200 m by 100 m semi-axes round the origin, and its radar map.
 */
public final class Distance
{
  int length = 1000;
  /** The best total in ms, 0 when there is none. */
  int bestTime;
  Point2D mapOrigin = new Point2D();
  Point2D mapSize = new Point2D();
  boolean rotated;
  Image map;

  Distance(int bestTime, Image map)
  {
    this.bestTime = bestTime;
    this.map = map;
    mapOrigin.x = -210;
    mapOrigin.y = -110;
    mapSize.x = 420;
    mapSize.y = 220;
  }

  /** The point at a distance along the track. */
  void pointAt(float progress, Point2D point)
  {
    double angle = 2 * Math.PI * progress / length;
    point.x = (float)(200 * Math.cos(angle));
    point.y = (float)(100 * Math.sin(angle));
  }
}
