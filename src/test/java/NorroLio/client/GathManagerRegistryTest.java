/*
 * Checks that the shared registry maps a project id to its send-file folder, that registering the
 * same id again replaces the folder, and that an unknown id yields null.
 */
package NorroLio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class GathManagerRegistryTest
{
	@Test
	void registersUpdatesAndMissesProjects()
	{
		// The registry is a single shared instance, so this test uses a project id of its own.
		GathManagerRegistry.instance().tryRegisterOrUpdateProject("registry-project", "/first");
		assertEquals("/first", GathManagerRegistry.instance().tryGetPathToSendFiles("registry-project"));
		GathManagerRegistry.instance().tryRegisterOrUpdateProject("registry-project", "/second");
		assertEquals("/second", GathManagerRegistry.instance().tryGetPathToSendFiles("registry-project"));
		assertNull(GathManagerRegistry.instance().tryGetPathToSendFiles("unknown-project"));
	}
}
