/*
 * Exercises File, Folder and ZipUtils in a fresh temporary folder per test, covering text writes
 * and reads, making, cleaning and deleting folders, and two ways of zipping a folder tree.
 * sourceFolder builds the same src tree for both zip tests. entries lists a zip's names as a set
 * so they compare regardless of order.
 */
package dalvemex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {

	@TempDir
	Path tmp;

	@Test
	void writesAndReadsText() {
		File file = new File(tmp.resolve("a.txt").toString());
		// A file not yet written is expected to give null, not an empty string.
		assertNull(file.getText());
		assertTrue(file.setText("a\nb"));
		// Line breaks are dropped on reading, so "a\nb" reads back as "ab".
		assertEquals("ab", file.getText());
		// The true argument appends instead of overwriting.
		assertTrue(file.setText("c", true));
		assertEquals("abc", file.getText());

		XmlDoc doc = new XmlDoc();
		assertTrue(file.setText(doc));
		// Writing an XmlDoc stores its asXML form, which reads back with its newlines dropped.
		assertEquals(doc.asXML().replace("\n", ""), file.getText());
	}

	@Test
	void makesCleansAndDeletesFolders() throws Exception {
		Folder folder = new Folder(tmp.resolve("f").toString());
		assertTrue(folder.mkdir());
		// A second mkdir on an existing folder gives false, as does the second mkdirs below.
		assertFalse(folder.mkdir());
		Folder nested = new Folder(tmp.resolve("f/x/y").toString());
		assertTrue(nested.mkdirs());
		assertFalse(nested.mkdirs());
		new File(nested.getPath() + "/z.txt").setText("z");
		new File(folder.getPath() + "/a.txt").setText("a");

		// delete is expected to fail while the folder holds files. clean then empties it but keeps
		// the folder itself.
		assertFalse(folder.delete());
		folder.clean();
		assertTrue(folder.exists());
		assertEquals(0, folder.getFolder().list().length);
		assertTrue(folder.delete());
		assertFalse(folder.exists());
	}

	Folder sourceFolder() {
		Folder folder = new Folder(tmp.resolve("src").toString());
		new Folder(folder.getPath() + "/sub").mkdirs();
		new File(folder.getPath() + "/a.txt").setText("a");
		new File(folder.getPath() + "/sub/b.txt").setText("b");
		return folder;
	}

	static Set<String> entries(String zip) throws Exception {
		Set<String> names = new HashSet<String>();
		try (ZipFile zipFile = new ZipFile(zip)) {
			zipFile.stream().forEach(e -> names.add(e.getName()));
		}
		return names;
	}

	@Test
	void zipFolderPrefixesFolderName() throws Exception {
		File zip = new File(tmp.resolve("out.zip").toString());
		Folder folder = sourceFolder();
		// zipFolder puts the folder's own name in front of each entry, as in src/a.txt.
		folder.zipFolder(zip);
		assertEquals(Set.of("src/a.txt", "src/sub/b.txt"), entries(zip.getPath()));

		// ZipUtils built directly with the source path plus a trailing slash is expected to give
		// the same src-prefixed names.
		ZipUtils zipUtils = new ZipUtils(zip.getPath(), folder.getPath() + "/");
		zipUtils.generateFileList(folder.getFile());
		zipUtils.zipIt(zip.getPath());
		assertEquals(Set.of("src/a.txt", "src/sub/b.txt"), entries(zip.getPath()));
	}

	@Test
	void packIsRelativeAndNeverOverwrites() throws Exception {
		Folder folder = sourceFolder();
		String zip = tmp.resolve("out.zip").toString();
		// pack names entries relative to the folder, without the src prefix.
		folder.pack(zip);
		assertEquals(Set.of("a.txt", "sub/b.txt"), entries(zip));

		byte[] before = Files.readAllBytes(Path.of(zip));
		// Packing onto an existing zip must throw and leave the earlier bytes unchanged.
		assertThrows(FileAlreadyExistsException.class, () -> folder.pack(zip));
		assertArrayEquals(before, Files.readAllBytes(Path.of(zip)));
	}
}
