// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg 4.x, not served by any registry): runs the
// system's ffmpeg program (Debian package ffmpeg) with the given arguments.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    /** Runs ffmpeg with the command's arguments (split on spaces, quotes group); returns its exit code. */
    public static int execute(String command) {
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-hide_banner");
        args.addAll(parseArguments(command));
        try {
            // Runs a separate ffmpeg program from the system path, where mobile-ffmpeg runs its
            // bundled native library inside the app. If that program can't start, the IOException
            // gives 1.
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    LogCallback callback = Config.logCallback;
                    if (callback != null) {
                        // Each output line yields an empty LogMessage with no text, unlike the
                        // library's, which carries the log line.
                        callback.apply(new LogMessage());
                    }
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 255;
        }
    }

    static List<String> parseArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean inArg = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                inArg = true;
            } else if (c == ' ') {
                if (inArg) {
                    args.add(current.toString());
                    current.setLength(0);
                    inArg = false;
                }
            } else {
                current.append(c);
                inArg = true;
            }
        }
        if (inArg) {
            args.add(current.toString());
        }
        return args;
    }
}
