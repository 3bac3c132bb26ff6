package NorroLio.client;

import static NorroLio.client.DependencyBuilderTest.writeSendFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GatheringManagerTest extends DmServerTest
{
	@TempDir
	Path dir;

	@Test
	void sendsThePublicFilesOfTheRegisteredProject() throws IOException
	{
		// The content has 24,003 characters (30 × 800 + 3) over 801 lines and must arrive
		// unchanged.
		String big = "line of a big dependency file\n".repeat(800) + "end";
		writeSendFile(Files.createDirectories(dir.resolve("sub")), "send_public_big", "node-big", big);
		writeSendFile(dir, "send_public_small", "node-small", "x\ny");
		writeSendFile(dir, "send_private_secret", "node-secret", "secret");
		// The manager is given only the project id, not the folder, so the folder is registered
		// before run().
		GathManagerRegistry.instance().tryRegisterOrUpdateProject("manager-project", dir.toString());

		GatheringManager.develInstance(new DevelHelperContainer().serverUrl(url()).projectId("manager-project")
				.graphId("manager-graph").graphVersion("1").graphModelId("NONE")).run();

		assertEquals(big, dm.node("manager-graph", "1", "node-big"));
		assertEquals("x\ny", dm.node("manager-graph", "1", "node-small"));
		assertNull(dm.node("manager-graph", "1", "node-secret"));
	}
}
