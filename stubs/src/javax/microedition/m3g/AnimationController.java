/*
 * A stand-in for the phone's M3G renderer (JSR 184): an animation controller with M3G's timing
 * rules. The sequence position moves with world time at the set speed from a reference point.
 */
package javax.microedition.m3g;

public class AnimationController extends Object3D
{
  private float position;
  private int referenceTime;
  private float speed = 1.0F;
  private float weight = 1.0F;

  public void setPosition(float sequenceTime, int worldTime)
  {
    position = sequenceTime;
    referenceTime = worldTime;
  }

  public float getPosition(int worldTime)
  {
    return position + speed * (worldTime - referenceTime);
  }

  /** Keeps the position continuous: the new speed applies from worldTime on. */
  public void setSpeed(float speed, int worldTime)
  {
    position = getPosition(worldTime);
    referenceTime = worldTime;
    this.speed = speed;
  }

  public float getSpeed()
  {
    return speed;
  }

  public void setWeight(float weight)
  {
    this.weight = weight;
  }

  public float getWeight()
  {
    return weight;
  }
}
