package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/** Playing a level from the levels folder: the player takes a pickup and shoots a monster. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayLevelTest {

	/**
	 * The tests run in name order on one shared level: walk, shoot, pointer, then the weapon
	 * cycle, which spends the turret's attention last.
	 */
	@BeforeClass
	public static void game() throws Exception {
		GameBoot.start();
		// The debug menu's "All weapon" gives the save every weapon, which the player takes into the level.
		SaveGame save = SnormsGame.instance2.options.currentSlot;
		// The button's click runs with GameApp.enabled set, which is cleared right after so the
		// level plays with it off.
		GameApp.enabled = true;
		GameBoot.onGl(() -> new AllWeaponsButton(null, "All weapon", GridPoint.obtain(0, 0), save).onClick());
		GameApp.enabled = false;
		// A life pickup east of the player's start and a laser turret, which stays put, south of it.
		GameBoot.playLevel("walk", "<sprite x=\"7\" y=\"4\" z=\"4\" id=\"life\" direction=\"East\" imageName=\"small_life\" categoryName=\"items\"/>"
				+ "<sprite x=\"2\" y=\"9\" z=\"4\" id=\"turret\" direction=\"North\" imageName=\"turret_01\" categoryName=\"monsters\"/>");
		// The turret shoots back; the player is kept alive for the tests.
		GameBoot.onGl(() -> Player.current.setInvulnerable(true));
	}

	@Test(timeout = 60000)
	public void playerWalksOntoALifePickupAndTakesIt() throws Exception {
		Player player = Player.current;
		// At half life, the pickup has room to heal.
		GameBoot.onGl(() -> ((Creature) player).health = 50);
		// The right arrow key, held as a player holds it, walks east.
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyDown(Keys.RIGHT));
		// This allows up to 40 waits of 50 ms, 2 s, so a missed pickup fails on the assert below
		// rather than on the timeout.
		for (int i = 0; i < 40 && DrawableRegistry.instance.get("life") != null; i++)
			Thread.sleep(50);
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().keyUp(Keys.RIGHT));
		assertNull("the pickup is taken", DrawableRegistry.instance.get("life"));
		// 50 plus the pickup's 35.
		assertEquals(85, player.getLife(), 0);
	}

	@Test(timeout = 60000)
	public void playersShotHurtsAMonster() throws Exception {
		Player player = Player.current;
		WanderingMob turret = (WanderingMob) DrawableRegistry.instance.get("turret");
		GameBoot.onGl(() -> player.setAmmo(10));
		// The shotgun's pellets fan out; a shot starts each time the weapon has reloaded.
		float before = turret.getHealthPercent();
		// The loop fires until the turret's health drops, however many tries the spread takes.
		while (turret.getHealthPercent() >= before) {
			GameBoot.onGl(() -> player.fireAtTarget(turret));
			Thread.sleep(100);
		}
		// Less than 10 ammo shows that the hit came from spent shots.
		assertTrue(player.getAmmo() < 10);
	}

	@Test(timeout = 60000)
	public void thePointerHighlightsAMonsterAndLeavesItInPlay() throws Exception {
		WanderingMob turret = (WanderingMob) DrawableRegistry.instance.get("turret");
		GridPoint at = turret.getParticle();
		IntRect view = GameApp.instance.sceneManager.getViewRect();
		// Screen coordinates are the turret's place less the view's corner, 10 pixels inside.
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().mouseMoved(at.posX - view.x + 10, at.posY - view.y + 10));
		while (!turret.flagged)
			Thread.sleep(50);
		// Moving to 2/2, away from the turret, clears the highlight.
		GameBoot.onGl(() -> Gdx.input.getInputProcessor().mouseMoved(2, 2));
		while (turret.flagged)
			Thread.sleep(50);
		// Highlighting only marks the monster; it stays placed.
		assertTrue(turret.isPlaced());
	}

	@Test(timeout = 60000)
	public void theWeaponsInHandFireOneAfterAnother() throws Exception {
		Player player = Player.current;
		WanderingMob turret = (WanderingMob) DrawableRegistry.instance.get("turret");
		java.util.Set<String> fired = new java.util.HashSet<>();
		for (int i = 0; i < 5; i++) {
			GameBoot.onGl(() -> {
				// Every pool is refilled, so whichever weapon is in hand can fire.
				player.getAmmoPool().setValue(50);
				player.getEnergyPool().setValue(50);
				player.getArmorPool().setValue(50);
			});
			WeaponBase weapon = player.getWeapon();
			// The loop fires until the weapon leaves Wait, that is, until it has shot.
			while (weapon.state == WeaponState.Wait) {
				GameBoot.onGl(() -> player.fireAtTarget(turret));
				Thread.sleep(50);
			}
			fired.add(weapon.weaponId);
			GameBoot.onGl(() -> player.cycleWeapon(1));
		}
		// Five distinct ids: each step of 1 reached a different weapon.
		assertEquals(5, fired.size());
	}
}
