/*
 * Base for objects copied and overwritten in place: copy makes a new instance, set takes another's
 * value, and clone is routed to copy.
 */
package unnamed;

public abstract class Mutable {
	public abstract Mutable copy();
	public abstract Mutable set(Mutable element);
	public abstract void clear();
	public void reset() { }
	@Override public Object clone() { return copy(); }
}
