/*
 * Launches a separate process with the trailing argument editor when clicked. When os.name
 * contains mac in any case, it runs open -a with the application given in the list. On any other
 * system it reads a cmdLine property, Base64-decodes it, splits it on % into a command and its
 * arguments, and appends editor.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JOptionPane;

final class LevelEditorButton extends OfflineButtonA {

    LevelEditorButton(Element3 parent, String name, Bitmap icon, GridPoint pos) {
        super(parent, name, icon, pos, false);
    }

    @Override
    public void onClick() {

        if ((System.getProperty("os.name")).toLowerCase().indexOf("mac") >= 0) {

            ArrayList<String> args = new ArrayList<>();

            args.add("open");
            args.add("-a");
            args.add("snorms.app");
            args.add("--args");
            args.add("editor");

            try {
                ProcessBuilder pb = new ProcessBuilder(args);
                pb.redirectErrorStream(true);
                pb.start();
            }catch (Exception e){
                // A launch failure is shown in a message dialog and its stack trace is printed,
                // with no retry.
                JOptionPane.showMessageDialog(null, "Error : " + e.toString());
                e.printStackTrace();
            }

        }else {


            String cmdLine = SnormsGame.instance2.getPropertyOr("cmdLine", "");

            // When the property is missing, so the default empty string is returned, or when it is
            // empty, the click launches nothing.
            if (cmdLine.length() > 0) {

                cmdLine = SaveManager.decodeAscii(Base64.decode(cmdLine));

                // For example, a decoded value a%b%c gives the command a with the arguments b, c
                // and editor.
                String[] split = cmdLine.split("%");

                ArrayList<String> args = new ArrayList<>();

                for(int i = 0; i < split.length; i++){
                    args.add(split[i]);
                }

                args.add("editor");

                try {
                    ProcessBuilder pb = new ProcessBuilder(args);
                    pb.redirectErrorStream(true);
                    pb.start();
                }catch (Exception e){
                    JOptionPane.showMessageDialog(null, "Error : " + e.toString());
                    e.printStackTrace();
                }
            }
        }
    }
}
