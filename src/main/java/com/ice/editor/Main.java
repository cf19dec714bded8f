/*
 * Constructs a Launcher and ignores the command-line arguments.
 */
package com.ice.editor;

import unnamed.Launcher;

public class Main {

    public static void main(String[] args) {
        new Launcher();
    }

}
