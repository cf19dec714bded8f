/*
 * Launches through JarSpliceLauncher and alters the VM arguments it uses. getVmArgs takes the
 * parent's arguments and raises the heap limit to 1024 MB in editor mode. It then appends the
 * launch arguments joined by colons and a percent-separated java command line, each encoded with
 * Base642, as the -Dargs and -DcmdLine system properties. Main decodes args and splits it on the
 * same colon.
 */
package com.ice.snorms;

import java.io.File;
import java.util.StringTokenizer;

import org.fendano.jarsplice.core.JarSpliceLauncher;

import unnamed.Base642;

public class MainWrapper extends JarSpliceLauncher
{
	private static String[] launchArgs = {};
	
	public MainWrapper() throws Exception
	{
		super();
	}
	
	public static void main(String[] args) throws Exception
	{
		// Stored statically before construction so that getVmArgs can read it.
		launchArgs = args;
		new MainWrapper();
	}
	
	@Override
	public String getVmArgs(File nativeDir) throws Exception
	{		
		File codeSourceLocation = getCodeSourceLocation();
		getNativeDirectory();
        String mainClassName = getMainClass(codeSourceLocation);
        
        // Example result: java%-Xms128m%-Xmx1024m%-cp%<jar path>%<main class>.
        StringBuffer command = new StringBuffer();
        command.append("java");
        command.append("%");
        
        String paramString = "-Xms128m -Xmx1024m";
        StringTokenizer tk = new StringTokenizer(paramString, " ");
        int tokens = tk.countTokens();
        for(int i=0; i<tokens; i++) {
            command.append(tk.nextToken());
            command.append("%");
        }
        command.append("-cp");
        command.append("%");
        command.append(codeSourceLocation.getAbsoluteFile().toString());
        command.append("%");
        command.append(mainClassName);
        
		String commandString = super.getVmArgs(nativeDir);
		
		// Only an exact, case-sensitive editor first argument triggers this.
		if(MainWrapper.launchArgs.length > 0 && MainWrapper.launchArgs[0].equals("editor")) {
			commandString = commandString.replace("-Xmx512m", "-Xmx1024m");
			commandString = commandString.replace("-Xmx768m", "-Xmx1024m");
		}

		String foo = "";
		for(int i=0; i<MainWrapper.launchArgs.length; i++) {
			foo += MainWrapper.launchArgs[i];
			if(i<MainWrapper.launchArgs.length-1) foo += ":";
		}
		
		commandString += " -Dargs=" + Base642.encode(foo.getBytes());
		commandString += " -DcmdLine=" + Base642.encode(command.toString().getBytes());
		return commandString;
	}
}
