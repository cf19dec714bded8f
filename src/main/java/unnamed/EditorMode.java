/*
 * Lists the two modes an editor can be in, Select and Draw.
 */
package unnamed;

public enum EditorMode {

    Select, Draw
}
