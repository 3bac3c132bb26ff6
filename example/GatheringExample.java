/*
 * The library's start: sends the send-files of one project folder to a DM server,
 * the way a caller of the library does.
 * Arguments: server-url project-id graph-id graph-version send-files-folder
 */
import NorroLio.client.DevelHelperContainer;
import NorroLio.client.GathManagerRegistry;
import NorroLio.client.GatheringManager;

public class GatheringExample
{
	public static void main(String[] args)
	{
		// Registers args[4] as the send-files folder of project args[1], the same project id the
		// manager gets below.
		GathManagerRegistry.instance().tryRegisterOrUpdateProject(args[1], args[4]);
		GatheringManager.develInstance(new DevelHelperContainer()
				.serverUrl(args[0])
				.projectId(args[1])
				.graphId(args[2])
				.graphVersion(args[3])
				.graphModelId("NONE"))
				.run();
	}
}
