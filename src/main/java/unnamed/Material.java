/*
 * Holds mutable per-material settings: solidity, slowdown factors and hit points, filled by
 * MaterialRegistry.
 */
package unnamed;

@SuppressWarnings("ucd")
public final class Material
{
  public String name;
  public boolean isSolid = true;
  public float slowDown = 0.9875f;
  public float bounceSlowDown = 0.9f;
  public float hitPoint = 0;
  
  @Override
  public final String toString()
  {
   return "";
  }
}
