package NorroLio.client;

import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import dmserver.DmServer;

/** starts the DM-server stand-in on a free loopback port for the tests of a class */
abstract class DmServerTest
{
	static DmServer dm;

	@BeforeAll
	static void startServer() throws IOException
	{
		// Port 0 lets the system pick a free port. url() reads the port actually bound.
		dm = new DmServer(0);
	}

	@AfterAll
	static void stopServer()
	{
		dm.stop();
	}

	static String url()
	{
		return "http://localhost:" + dm.port();
	}
}
