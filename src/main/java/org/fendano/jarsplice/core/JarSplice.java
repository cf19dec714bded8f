/*
 * Opens a JarSpliceFrame window; command-line arguments are not used.
 */
package org.fendano.jarsplice.core;

import org.fendano.jarsplice.gui.JarSpliceFrame;

public class JarSplice
{
	public static void main(String[] args)
	{
        new JarSpliceFrame();
	}
}
