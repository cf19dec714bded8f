/*
 * Chooses between the editor and the game from the program arguments, which a Base64-encoded
 * "args" system property replaces when it decodes to non-empty text. A first argument of replay
 * stores the rest as the "replay" property and still starts the game. A first argument of editor
 * runs the editor's main instead of the game.
 */
package com.ice.snorms;

import javax.swing.JOptionPane;

import unnamed.Log;
import unnamed.Backend;
import unnamed.Base64;
import unnamed.SaveManager;
import unnamed.GameLauncher;
import unnamed.OptionsManager;
import unnamed.SnormsGame;
import unnamed.FileStorage;

public class Main {

    /**
     * Starts either the editor or the game.
     */
    public static void main(String[] args) {
        boolean startGame = true;
        Log.init();
        if (System.getProperty("args") != null) {
            // Arguments arrive as one colon-joined string, so "replay:a:b" becomes three
            // arguments.
            String decoded = SaveManager.decodeAscii(Base64.decode(System.getProperty("args").trim()));
            if (decoded.length() > 0) {
                args = decoded.split(":");
            }
        }
        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("replay") && args.length >= 2) {
                // Example: replay a b stores "a b", since the trailing space is trimmed.
                String rstr = "";
                for (int i = 1; i < args.length; i++) {
                    rstr += args[i] + " ";
                }
                rstr = rstr.trim();
                System.setProperty("replay", rstr);
            }
            if (args[0].equalsIgnoreCase("editor") && args.length > 0) {
                if (System.getProperty("editorResourcesPath") == null) {
                    System.setProperty("editorResourcesPath", FileStorage.getLevelStorageDir().getAbsolutePath());
                }
                com.ice.editor.Main.main(new String[0]);
                startGame = false;
            }
        }
        if (startGame) {
            try {
                // loads current options.
                OptionsManager.loadOptions();
                // Options are loaded first, and a game window opens only for the Gdx backend.
                if (SnormsGame.renderer2 == Backend.Gdx) {
                    new GameLauncher();
                }
                return;
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "An error occured while executing game: " + e.toString());
            }
        }
    }
}
