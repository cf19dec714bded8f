/*
 * Twelve constants pairing down, middle or up with four compass directions.
 */
package unnamed;

public enum Side {

  downEast,
  downNorth,
  downSouth,
  downWest,
  middleEast,
  middleNorth,
  middleSouth,
  middleWest,
  upEast,
  upNorth,
  upSouth,
  upWest
}
