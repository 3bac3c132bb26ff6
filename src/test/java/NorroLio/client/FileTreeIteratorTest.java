/*
 * Checks that FileTreeIterator walks a folder and all its subfolders, yields only files whose
 * names begin with the given prefix, and throws when the root is a file.
 */
package NorroLio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTreeIteratorTest
{
	@TempDir
	Path dir;

	@Test
	void yieldsOnlyFilesWithThePrefixInAllSubfolders() throws IOException
	{
		Files.createDirectories(dir.resolve("sub/deeper"));
		// Only three of the six names should match: send_private_1 and other lack the prefix, and
		// x_send_public only contains it.
		for (String name : new String[] { "send_public_1", "send_private_1", "sub/send_public_2", "sub/other",
				"sub/deeper/send_public_3", "sub/deeper/x_send_public" })
			Files.writeString(dir.resolve(name), "x");

		Set<Path> found = new HashSet<>();
		// Collecting into a Set makes the check independent of the order in which the tree is
		// walked.
		FileTreeIterator it = new FileTreeIterator(dir.toString(), "send_public");
		while (it.hasNext())
			found.add(it.next().toPath());
		assertEquals(Set.of(dir.resolve("send_public_1"), dir.resolve("sub/send_public_2"),
				dir.resolve("sub/deeper/send_public_3")), found);
	}

	@Test
	void rootThatIsAFileThrows() throws IOException
	{
		String file = Files.writeString(dir.resolve("send_public_1"), "x").toString();
		assertThrows(RuntimeException.class, () -> new FileTreeIterator(file, "send_public"));
	}
}
