package NorroLio.client;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A simple Client Manager that will perform all actions that a client needs to perform to send all files to the server.
 *
 */
public class GatheringManager {

	// the initial configuration
	private List<DevelHelperContainer> develInitHelper = null;

	public GatheringManager()
	{
		this.develInitHelper = new ArrayList<>();
	}

	// may want to set a login here later to ensure that only the user that created the gathering-mag-config-object can get it

	@Deprecated
	/**
	 * the run-method should perform up to all the following steps:
	 * 	1. check all the local registries to properly build all GatheringClients
	 *  2. Let ALL the GatheringClients run
	 *  3. check the result and report the error, if there is one
	 *  @TODO: later, collect all the error-messages and submit them to the GUI to show the user the errors
	 */
	public void run()
	{
		/*
		 * 			1.
		 */
		ConfigLogin configLogin = getLogin();
		GatheringManagerConfig gmConfig = requestConfigFromServer(configLogin);

		// One client is built and run per config entry, one after another. An exception from any
		// client stops the loop and skips the cleanup below.
		for(GathClientConfig gcConfig : gmConfig)
		{
			NorroLio_2 gc = GathClientBuilder.build(gcConfig);
			/*
			 * 			2.
			 */
			gc.run();
		}
		// Clears the helpers, so a second run() requests a config with an empty helper list.
		develCleanup();
	}

	/*
	 * 				ALL the methods below can be implemented independently from one another
	 */

	private ConfigLogin getLogin()
	{
		return ConfigLogin.develInstance1();
	}

	// General Info: Gathering-Manager-Config does not guarante, that the configs are valid, e.g. that for a graph version does really exist
	private GatheringManagerConfig requestConfigFromServer(ConfigLogin configLogin)
	{
		return GatheringManagerConfig.develInstance(configLogin, develInitHelper);
	}
	
	/**
	 * The helpers given here are handed to the config request on the next run(), in argument
	 * order.
	 */
	public static GatheringManager develInstance(DevelHelperContainer... dhc) {
		GatheringManager instance = new GatheringManager();
		for(int i = 0; i < dhc.length; i++)
			instance.develInitHelper.add(dhc[i]);
		
		return instance;
	}

	private void develCleanup()
	{
		develInitHelper.clear();
	}
}
