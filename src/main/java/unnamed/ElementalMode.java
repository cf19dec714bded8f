/*
 * States of the material elemental's custom AI; None hands control back to normal behaviour.
 */
package unnamed;

public enum ElementalMode {
    RockMode, Teleport, MiniBossEnd, None
}
