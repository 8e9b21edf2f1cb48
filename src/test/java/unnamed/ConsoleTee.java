package unnamed;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Keeps a copy of what is printed on stderr, to check that nothing threw. The host's own report
 * of a missing sound device (it prints the MidiUnavailableException it catches when a MIDI player
 * is made on a machine with no audio line) is not the game's and is left out.
 */
final class ConsoleTee {
    private static final ByteArrayOutputStream copy = new ByteArrayOutputStream();

    private ConsoleTee() {
    }

    static void begin() {
        final PrintStream err = System.err;
        System.setErr(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                copy.write(b);
                err.write(b);
            }
        }, true));
    }

    static void assertNoExceptions() {
        StringBuffer kept = new StringBuffer();
        boolean inSoundReport = false;
        String[] lines = new String(copy.toByteArray()).split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.startsWith("javax.sound.midi.MidiUnavailableException")) {
                inSoundReport = true;
            } else if (!(inSoundReport && (line.startsWith("\t") || line.startsWith("Caused by: ")))) {
                inSoundReport = false;
                kept.append(line).append('\n');
            }
        }
        assertFalse("exception on the console:\n" + kept, kept.toString().indexOf("Exception") >= 0);
    }
}
