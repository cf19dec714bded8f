/*
 * Declares a single callback that receives a Renderer to act on.
 */
package unnamed;

public abstract class Visitor {

	public abstract void visit(Renderer renderer);
}
