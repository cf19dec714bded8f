/*
 * States of the fire elemental's special routines; None means normal behaviour.
 */
package unnamed;

public enum ElementalState {

    MiniBossEnd, FireballMode, None
}
