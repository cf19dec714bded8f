/*
 * Reads, writes and lists files under per-user storage directories that are resolved lazily from
 * system properties. readFile and writeFile go through getFile, which creates the subfolder on
 * demand under the general storage directory. listFiles switches to the level directory for
 * subfolders whose names start with levels. Both base directories are computed once and cached in
 * static fields, so later property changes have no effect. Read and write failures are wrapped in
 * GameException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Arrays;

public final class FileStorage {
	private static File storageDir;
	private static File levelStorageDir;

	/**
	 * Returns null when the file does not exist, otherwise its full contents.
	 */
	public static byte[] readFile(String subfolder, String name) {
		try {
			File file = getFile(subfolder, name);
			if(!file.exists()) {
				return null;
			} else {
				InputStream is = new FileInputStream(file);
				return SaveManager.readAllBytes(is);
			}
		} catch (Exception e) {
			throw new GameException(e);
		}
	}

	/**
	 * Because the subfolder is created here, even a read of a missing file leaves an empty
	 * directory behind.
	 */
	private static File getFile(String subfolder, String name) {
		File dir = new File(getStorageDir(), subfolder);
		if(!dir.exists()) {
			dir.mkdirs();
		}

		return new File(dir, name);
	}

	public static void writeFile(String subfolder, String name, byte[] data) {
		try {
			File file = getFile(subfolder, name);
			// append is false, so an existing file is truncated and replaced.
			FileOutputStream os = new FileOutputStream(file, false);
			os.write(data);
			os.close();
		} catch (Exception e) {
			throw new GameException(e);
		}
	}

	/**
	 * The result is sorted by file name. It can be null, because File.listFiles returns null when
	 * the path cannot be listed.
	 */
	public static File[] listFiles(String subfolder) {
		File dirFile = new File(getStorageDir(), subfolder);
		// Any subfolder starting with levels, such as levels/custom, resolves under the level
		// directory instead of the general one.
		if(subfolder.startsWith("levels")) {
			dirFile = new File(getLevelStorageDir(), subfolder);
		}

		if(!dirFile.exists()) {
			System.out.println(dirFile);
			dirFile.mkdirs();
		}

		File[] arr = dirFile.listFiles();
		if(arr != null && arr.length > 0) {
			Arrays.sort(arr, new FileNameComparator2());
		}

		return arr;
	}

	/**
	 * The storageDir property wins. Otherwise, under user.home (or the working directory if that
	 * property is unset), an existing .config/snorms is reused first, then an existing .snorms. On
	 * a fresh setup, .config/snorms is chosen only if .config already exists as a directory;
	 * otherwise .snorms is used.
	 */
	public static File getStorageDir() {
		if(storageDir == null) {
			String path = System.getProperty("storageDir", (String)null);
			if(path == null) {
				String home = System.getProperty("user.home", (String)null);
				if(home == null) {
					home = ".";
				}

				if((new File(home + File.separator + ".config" + File.separator + "snorms")).exists()) {
					path = home + File.separator + ".config" + File.separator + "snorms";
				} else if((new File(home + File.separator + ".snorms")).exists()) {
					path = home + File.separator + ".snorms";
				} else if((new File(home + File.separator + ".config")).exists() && (new File(home + File.separator + ".config")).isDirectory()) {
					path = home + File.separator + ".config" + File.separator + "snorms";
				} else {
					path = home + File.separator + ".snorms";
				}
			}

			storageDir = new File(path);
		}

		return storageDir;
	}

	private static File getJarDirectory() {
		try {
			// This is the location of the code source that holds SnormsGame. For a jar file its
			// parent folder is taken; for a class directory the directory itself is used.
			File s = new File(SnormsGame.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if(s.isFile()) {
				s = s.getParentFile();
			}

			return s;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static File getLevelStorageDir() {
		if(levelStorageDir == null) {
			// without the property, levels are stored next to the game's jar
			String s = System.getProperty("levelStorageDir", (String)null);
			if(s == null) {
				levelStorageDir = getJarDirectory();
			}

			// Taken when the property is set, because the jar lookup is skipped in that case and
			// the field is still null.
			if(levelStorageDir == null) {
				levelStorageDir = new File(s);
			}
		}

		return levelStorageDir;
	}
}
