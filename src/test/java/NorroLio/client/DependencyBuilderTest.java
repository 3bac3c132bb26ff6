/*
 * Checks that DependencyBuilder.buildFrom takes the node id from a send-file's first line and the
 * content from the file named on its second line. It also checks that a send-file with an empty
 * first line or no lines is rejected as corrupted, and that a missing content file makes buildFrom
 * throw. writeSendFile is imported statically by the gathering tests to build their fixtures.
 */
package NorroLio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DependencyBuilderTest
{
	/**
	 * JUnit gives each test a fresh temporary folder and deletes it afterwards, so fixtures never
	 * leak between tests.
	 */
	@TempDir
	Path dir;

	/** writes a send-file and, beside it, the content file it names */
	static File writeSendFile(Path folder, String name, String nodeId, String content) throws IOException
	{
		// The content file is written first so that its absolute path can become the send-file's
		// second line; the send-file then reads "node-1\n<folder>/content_of_send_public_a\n".
		Path target = Files.writeString(folder.resolve("content_of_" + name), content);
		return Files.writeString(folder.resolve(name), nodeId + "\n" + target.toAbsolutePath() + "\n").toFile();
	}

	@Test
	void readsNodeIdAndContentLinesJoined() throws IOException
	{
		DependencyBuilder builder = new DependencyBuilder();
		// The content has three lines, and the assertion below expects them joined back with \n
		// and without a trailing newline.
		builder.buildFrom(writeSendFile(dir, "send_public_a", "node-1", "a\nb\nc"));
		assertEquals("node-1", builder.nodeId());
		assertEquals("a\nb\nc", builder.content());
	}

	@Test
	void emptyFirstLineOrEmptySendFileIsCorrupted() throws IOException
	{
		// The first line is empty, so there is no node id even though a path follows it.
		File sendFile = Files.writeString(dir.resolve("send_public_x"), "\n/some/path\n").toFile();
		RuntimeException e = assertThrows(RuntimeException.class, () -> new DependencyBuilder().buildFrom(sendFile));
		assertTrue(e.getMessage().startsWith("corrupted dependency-send-file"));
		File emptySendFile = Files.writeString(dir.resolve("send_public_empty"), "").toFile();
		// The preemptive timeout fails the test if buildFrom neither throws nor returns within
		// five seconds on a file with no lines at all.
		e = assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> assertThrows(RuntimeException.class, () -> new DependencyBuilder().buildFrom(emptySendFile)));
		assertTrue(e.getMessage().startsWith("corrupted dependency-send-file"));
	}

	@Test
	void emptyTargetIsEmptyContentAndMissingTargetFails() throws IOException
	{
		DependencyBuilder builder = new DependencyBuilder();
		File emptyTarget = writeSendFile(dir, "send_public_empty", "node-empty", "");
		// An empty content file must still finish and give empty content; the same builder is
		// reused below.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> builder.buildFrom(emptyTarget));
		assertEquals("", builder.content());
		// Deleting the content file leaves the send-file pointing at a missing path, which
		// buildFrom is expected to reject.
		Files.delete(dir.resolve("content_of_send_public_empty"));
		assertThrows(RuntimeException.class, () -> builder.buildFrom(emptyTarget));
	}
}
