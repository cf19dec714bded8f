/*
 * Stand-in for the JarSplice packaging tool's window, which no registry serves: a plain window
 * that opens, so that JarSplice's start runs.
 */
package org.fendano.jarsplice.gui;

import javax.swing.JFrame;

public class JarSpliceFrame extends JFrame
{
	public JarSpliceFrame()
	{
		super("JarSplice");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(400, 300);
		setVisible(true);
	}
}
