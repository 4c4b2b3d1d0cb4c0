/*
 * Reads Config from INI and XML files in a temporary folder and checks what each getter returns
 * for present, missing and malformed options.
 */
package dalvemex.general;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvemex.general.Config.ConfigTypes;

class ConfigTest {

	@TempDir
	Path tmp;

	@Test
	void readsIni() throws Exception {
		Path ini = Files.writeString(tmp.resolve("a.ini"),
				"url=http://h/?a=b\nempty=\nnovalue\nport=8080\nname=abc\ndebug=TRUE\n");
		Config config = new Config(ini.toString(), ConfigTypes.INI);
		assertEquals("http://h/?a=b", config.GetOptionValue("url"));
		assertFalse(config.OptionExists("empty"));
		assertFalse(config.OptionExists("novalue"));
		assertTrue(config.OptionExists("port"));
		// Text that is not a whole number gives -1, and so does a missing option.
		assertEquals(8080, config.GetIntegerOptionValue("port"));
		assertEquals(-1, config.GetIntegerOptionValue("name"));
		assertEquals(-1, config.GetIntegerOptionValue("missing"));
		// TRUE in capitals counts as true, while non-boolean text and missing options give false.
		assertTrue(config.GetOptionBooleanValue("debug"));
		assertFalse(config.GetOptionBooleanValue("name"));
		assertFalse(config.GetOptionBooleanValue("missing"));
		assertNull(config.GetOptionValue("missing"));
	}

	@Test
	void readsXml() throws Exception {
		Path xml = Files.writeString(tmp.resolve("a.xml"),
				"<ROOT>\n<CONFIG>\n<debug>true</debug>\n<log_file>app.log</log_file>\n</CONFIG>\n</ROOT>\n");
		Config config = new Config(xml.toString(), ConfigTypes.XML);
		assertEquals(2, config.getConfitOptions().size());
		assertTrue(config.GetOptionBooleanValue("debug"));
		assertEquals("app.log", config.GetOptionValue("log_file"));
	}

	@Test
	void missingFileGivesNoOptions() {
		// A missing file is expected to give no options rather than an exception, for both types.
		assertTrue(new Config(tmp.resolve("none.ini").toString(), ConfigTypes.INI).getConfitOptions().isEmpty());
		assertTrue(new Config(tmp.resolve("none.xml").toString(), ConfigTypes.XML).getConfitOptions().isEmpty());
	}
}
