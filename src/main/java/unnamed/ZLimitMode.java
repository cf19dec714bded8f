/*
 * Enum of three constants, LimitMaxZ, LimitZ and Normal, with no fields or methods.
 */
package unnamed;

public enum ZLimitMode
{
    LimitMaxZ,
    LimitZ,
    Normal
}
