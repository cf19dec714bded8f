/*
 * Stand-in for the JarSplice packaging tool's launcher, which no registry serves: a small working
 * replacement with only the members MainWrapper calls. It finds the jar or class folder it runs
 * from, the main class named in that jar's manifest and a folder for native libraries, then starts
 * a child JVM with the VM arguments from getVmArgs and passes the child's output through.
 */
package org.fendano.jarsplice.core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

public class JarSpliceLauncher
{
	public JarSpliceLauncher() throws Exception
	{
		File nativeDir = getNativeDirectory();
		File codeSource = getCodeSourceLocation();
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(Arrays.asList(getVmArgs(nativeDir).trim().split(" +")));
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(getMainClass(codeSource));
		Process process = new ProcessBuilder(command).inheritIO().start();
		System.exit(process.waitFor());
	}

	/** The heap limit and the native library folder for the child JVM. */
	public String getVmArgs(File nativeDir) throws Exception
	{
		return "-Xms128m -Xmx512m -Djava.library.path=" + nativeDir.getAbsolutePath();
	}

	/** The jar or class folder this launcher was loaded from. */
	public File getCodeSourceLocation() throws Exception
	{
		return new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	/** A folder for the native libraries, made beside the temporary files. */
	public File getNativeDirectory()
	{
		File dir = new File(System.getProperty("java.io.tmpdir"), "natives-" + System.getProperty("user.name"));
		dir.mkdirs();
		return dir;
	}

	/** The Launcher-Main-Class of the jar's manifest; a class folder has none, so the game's Main runs. */
	public String getMainClass(File codeSource) throws IOException
	{
		if (codeSource.isFile()) {
			try (JarFile jar = new JarFile(codeSource)) {
				if (jar.getManifest() != null) {
					String name = jar.getManifest().getMainAttributes().getValue("Launcher-Main-Class");
					if (name != null) return name;
				}
			}
		}
		return "com.ice.snorms.Main";
	}
}
