package unnamed;

public abstract class Creature extends Creature2 implements Effect {
	public Creature(String name) {
		super(name, null);
	}
}
