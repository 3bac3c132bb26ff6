package NorroLio.client;

import static NorroLio.client.DependencyBuilderTest.writeSendFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NorroLio_2Test extends DmServerTest
{
	@TempDir
	Path dir;

	@Test
	void rootFolderMustExist()
	{
		NorroLio_2 gc = new NorroLio_2();
		// A missing folder is refused with a message naming the path, and the root folder stays
		// unset.
		assertEquals("root-folder: >" + dir.resolve("missing") + "< does not exist!",
				gc.setRootFolder(dir.resolve("missing").toString()));
		assertFalse(gc.isRootFolderSet());
		// null means the folder was accepted.
		assertNull(gc.setRootFolder(dir.toString()));
		assertTrue(gc.isRootFolderSet());
	}

	@Test
	void incompleteEmptyOrMissingLoginFileIsRejected() throws IOException
	{
		// Company, user and project are given in key = value form, but the password line is left
		// out.
		Path loginFile = Files.writeString(dir.resolve("login"), "company = default\nuser = u\nproject = p\n");
		assertTrue(new NorroLio_2().setLoginFile(loginFile.toString()).contains("password is missing"));
		Path emptyLoginFile = Files.writeString(dir.resolve("empty-login"), "");
		// The timeout makes sure an empty login file yields a "company is missing" message instead
		// of blocking.
		assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> new NorroLio_2().setLoginFile(emptyLoginFile.toString())).contains("company is missing"));
		// An unreadable path gives its own message, distinct from the missing-key messages.
		assertEquals("login-file: >" + dir.resolve("missing") + "< cannot be read",
				new NorroLio_2().setLoginFile(dir.resolve("missing").toString()));
	}

	/** set up the way GathClientBuilder does it, but gathering the private files */
	NorroLio_2 privateClient(String projectId)
	{
		// The devel configuration always names private-project, whatever projectId is passed in,
		// so a client built for another id has no matching registration.
		GatheringManagerConfig.develInstance(ConfigLogin.develInstance1(), List.of(new DevelHelperContainer()
				.serverUrl(url()).projectId("private-project").graphId("private-graph").graphVersion("1")));
		NorroLio_2 gc = new NorroLio_2();
		// Private mode makes run() pick send_private files instead of send_public ones, as the
		// next test checks.
		gc.setPrivate();
		gc.setLogin(ConfigLogin.develInstance1());
		gc.setProjectId(projectId);
		gc.setRootFolder(dir.toString());
		gc.setGraphId("private-graph");
		gc.setGraphVersion("1");
		gc.setGraphModel("NONE");
		gc.setUrl(url());
		return gc;
	}

	@Test
	void privateClientSendsOnlyThePrivateFiles() throws IOException
	{
		writeSendFile(dir, "send_private_secret", "node-secret", "secret");
		writeSendFile(dir, "send_public_open", "node-open", "open");
		// Both files lie in the same root folder, so only the name prefix decides which one is
		// sent.
		privateClient("private-project").run();
		assertEquals("secret", dm.node("private-graph", "1", "node-secret"));
		assertNull(dm.node("private-graph", "1", "node-open"));
	}

	@Test
	void loginForAnUnregisteredProjectIsRefused()
	{
		NorroLio_2 gc = privateClient("never-registered");
		// The test expects the failing login to surface as a RuntimeException whose message starts
		// with Error @doLogin2.
		assertTrue(assertThrows(RuntimeException.class, gc::run).getMessage().startsWith("Error @doLogin2"));
	}
}
