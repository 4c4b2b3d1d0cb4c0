/*
 * Checks ConsoleLog writing to the file named by log_file, with Debug lines appearing only under
 * debug=true and rotation once the file outgrows log_file_size. consoleLog rewrites log.ini on
 * each call, putting the given options ahead of log_file.
 */
package dalvemex.general;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvemex.general.Config.ConfigTypes;

class ConsoleLogTest {

	@TempDir
	Path tmp;

	ConsoleLog consoleLog(String options) throws Exception {
		Path ini = Files.writeString(tmp.resolve("log.ini"), options + "log_file=" + tmp.resolve("app.log") + "\n");
		return new ConsoleLog(new Config(ini.toString(), ConfigTypes.INI));
	}

	@Test
	void debugOnlyWhenAsked() throws Exception {
		ConsoleLog log = consoleLog("");
		log.Print("one");
		// This line is dropped because the first log has no debug option, so the file ends up
		// holding only "one" and "two".
		log.Debug("hidden");
		log = consoleLog("debug=true\n");
		log.Debug("two");
		List<String> lines = Files.readAllLines(tmp.resolve("app.log"));
		assertEquals(2, lines.size());
		// Each line has the form [time stamp][Log] : message.
		assertTrue(lines.get(0).matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]\\[Log\\] : one"));
		assertTrue(lines.get(1).endsWith("[Debug] : two"));
	}

	@Test
	void keepsEveryMessageWithoutSize() throws Exception {
		ConsoleLog log = consoleLog("");
		log.Print("a");
		log.Print("b");
		log.Print("c");
		assertEquals(3, Files.readAllLines(tmp.resolve("app.log")).size());
		// Without log_file_size no backup appears, leaving only log.ini and app.log.
		assertEquals(2, tmp.toFile().list().length);
	}

	@Test
	void rotatesFullLogFile() throws Exception {
		ConsoleLog log = consoleLog("log_file_size=1\nlog_file_backup=old\n");
		Path logFile = tmp.resolve("app.log");
		// 1048575 x's plus the newline make exactly 1048576 bytes. With log_file_size=1 that is
		// expected not to rotate, so "kept" becomes a second line.
		Files.writeString(logFile, "x".repeat(1024 * 1024 - 1) + "\n");
		log.Print("kept");
		assertEquals(2, Files.readAllLines(logFile).size());

		// At 2097152 bytes the file is rotated. Its whole old content moves to a backup named from
		// log_file_backup, then _backup- and a file-name time stamp, and "fresh" starts a new
		// one-line log.
		Files.writeString(logFile, "x".repeat(2 * 1024 * 1024 - 1) + "\n");
		log.Print("fresh");
		assertEquals(1, Files.readAllLines(logFile).size());
		try (Stream<Path> files = Files.list(tmp)) {
			Path backup = files.filter(p -> p.getFileName().toString().startsWith("old")).findFirst().get();
			assertTrue(backup.getFileName().toString().matches("old_backup-\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.log"));
			assertEquals(2 * 1024 * 1024, Files.size(backup));
		}
	}
}
