package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The editor's start: Main editor opens the LWJGL window on a new, empty 20x20 map. */
public class EditorStartTest {

	@Test(timeout = 120000)
	public void editorOpensOnANewEmptyMap() throws Exception {
		EditorBoot.start();
		VoxelMap map = GameApp.instance.getCurrentLevel();
		assertEquals(20, map.size.width);
		assertEquals(20, map.size.height);
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				// -1 is the top voxel of an empty column, checked for every column of the 20x20
				// map.
				assertEquals("column " + x + "," + y + " is empty", -1, map.getTopVoxel(x, y));
			}
		}
	}
}
