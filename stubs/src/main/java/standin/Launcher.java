// Stand-in launcher: starts the game with the mod, then runs one user action a line from a script or standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Launcher {
    public static void main(String[] args) throws Exception {
        String[] mods = {};
        String script = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--mods")) mods = args[++i].split(",");
            else script = args[i];
        }
        Game game = Game.start(mods);
        try (BufferedReader in = script == null ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))
                : Files.newBufferedReader(Path.of(script))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) System.out.println("> " + line.trim());
                game.run(line);
            }
        }
    }
}
