package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/** What a level's fixtures and monsters do in play: doors, monsters' shots, lifts, lamps. */
public class LevelFixturesTest {

	@BeforeClass
	public static void game() throws Exception {
		GameBoot.start();
	}

	/**
	 * All the given keys change in one GL-thread call, so they go down or up together.
	 */
	private static void keys(boolean down, int... keys) throws Exception {
		GameBoot.onGl(() -> {
			for (int key : keys)
				if (down)
					Gdx.input.getInputProcessor().keyDown(key);
				else
					Gdx.input.getInputProcessor().keyUp(key);
		});
	}

	@Test(timeout = 60000)
	public void walkingIntoADoorWithItsKeyOpensIt() throws Exception {
		// The blue key on the way east, and a blue door across the floor at x 8 to 12.
		GameBoot.playLevel("door", 5, 2, "<sprite x=\"5\" y=\"4\" z=\"4\" id=\"key\" direction=\"East\" imageName=\"bluekey\" categoryName=\"items\"/>"
				+ "<sprite x=\"8\" y=\"4\" z=\"4\" id=\"door\" direction=\"East\" imageName=\"door\" categoryName=\"items\"/>");
		keys(true, Keys.RIGHT);
		// Past x 12 the player has crossed the door's span, which only an opened door allows;
		// otherwise the timeout fails the test.
		while (Player.current.position.x < 13)
			Thread.sleep(50);
		keys(false, Keys.RIGHT);
	}

	@Test(timeout = 60000)
	public void monstersShootThePlayerFromSevenCellsAway() throws Exception {
		// Facing the player: an egg, whose shots fly straight, and a shotgun soldier, whose pellets fan out around its aim.
		for (String monster : new String[] { "egg_01", "swapco_shotgun" }) {
			float life;
			// A monster that wanders off the floor's edge before it shoots is placed again.
			do {
				GameBoot.playLevel("shots", 9, -1, "<sprite x=\"30\" y=\"4\" z=\"4\" id=\"monster\" direction=\"West\" imageName=\"" + monster
						+ "\" categoryName=\"monsters\"/>");
				// The player's life after loading is the baseline that a hit must lower.
				life = Player.current.getLife();
				Creature2 shooter = DrawableRegistry.instance.get("monster");
				// The wait ends on a hit, or when the monster drops below z 2 off the floor; in
				// that case the outer loop places it again.
				while (Player.current.getLife() == life && shooter.position.z > 2)
					Thread.sleep(50);
			} while (Player.current.getLife() == life);
		}
	}

	@Test(timeout = 60000)
	public void aPlayerStandingOnALiftRisesAndFallsWithIt() throws Exception {
		// A lift east of the start, and on it a trigger whose script raises the lift by 4 and lowers it again.
		GameBoot.playLevel("lift", 3, -1, "<sprite x=\"4\" y=\"4\" z=\"4\" id=\"lift\" direction=\"East\" imageName=\"platform_03\" categoryName=\"items\"/>"
				+ "<sprite x=\"6\" y=\"4\" z=\"5\" id=\"trigger\" direction=\"East\" imageName=\"trigger_1\" categoryName=\"items\">"
				+ "<onEnterOnce category=\"Scripts\">moveSprite lift 0/0/0.1 40\nsleep 60\nmoveSprite lift 0/0/-0.1 40</onEnterOnce></sprite>");
		Player player = Player.current;
		Creature2 lift = DrawableRegistry.instance.get("lift");
		// The player jumps onto the lift and walks onto the trigger.
		keys(true, Keys.RIGHT, Keys.SPACE);
		while (player.position.x < 6)
			Thread.sleep(20);
		keys(false, Keys.RIGHT, Keys.SPACE);
		// Arrays carry values out of the GL-thread lambdas, which can only capture effectively
		// final locals.
		float[] top = new float[2];
		// The lift starts at z 4, and the script raises it 0.1 a step for 40 steps, 4 in all, to z
		// 8.
		while (top[0] < 8) {
			Thread.sleep(50);
			GameBoot.onGl(() -> top[0] = lift.position.z);
		}
		GameBoot.onGl(() -> top[1] = player.position.z - lift.position.z);
		// A player standing on the lift is one unit above it.
		assertEquals("the player stands on the risen lift", 1, top[1], 0.1);
		// Lowering ends back at 4; the 0.01 margin allows for float steps that do not land exactly
		// on 4.
		while (top[0] > 4.01f) {
			Thread.sleep(50);
			GameBoot.onGl(() -> top[0] = lift.position.z);
		}
		GameBoot.onGl(() -> top[1] = player.position.z - lift.position.z);
		assertEquals("the player stands on the lowered lift", 1, top[1], 0.1);
	}

	@Test(timeout = 60000)
	public void anActivatedLampLightsItsPlaceOnce() throws Exception {
		GameBoot.playLevel("lamp", "<sprite x=\"6\" y=\"4\" z=\"4\" id=\"lamp\" direction=\"East\" imageName=\"small_lamp_1\" categoryName=\"items\">"
				+ "<Activated category=\"Sprite\">true</Activated></sprite>");
		Creature2 lamp = DrawableRegistry.instance.get("lamp");
		// A light's lamp is read from Mob's private target field, through reflection.
		Field target = Mob.class.getDeclaredField("target");
		target.setAccessible(true);
		int[] lights = new int[1];
		GameBoot.onGl(() -> {
			for (Object light : GameApp.instance.worldState.items)
				try {
					if (target.get(light) == lamp) lights[0]++;
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
		});
		// Exactly one: activation must not add a second light for the same lamp.
		assertEquals(1, lights[0]);
	}
}
