/*
 * Three layer kinds: none, base and transparent.
 */
package unnamed;

public enum LayerType {

None,
Base,
Transparent,
	
}
