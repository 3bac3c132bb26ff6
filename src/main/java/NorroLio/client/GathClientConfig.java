/*
 * Collects the settings GathClientBuilder needs for one client: a login fixed at construction plus
 * project id, server URL and graph id, version and model id. Each setter returns this for
 * chaining, and every unset value is null. GatheringManager builds one client per config it
 * iterates.
 */
package NorroLio.client;

public class GathClientConfig {

	/**
	 * The only field fixed at construction; the others may be set later in any order.
	 */
	private final ConfigLogin configLogin;
	private String projectId = null;
	private String serverUrl = null;
	private String graphId = null;
	private String graphVersion = null;
	private String graphModelId = null;
	
	public GathClientConfig(ConfigLogin configLogin) {
		super();
		this.configLogin = configLogin;
	}
	
	public ConfigLogin configLogin()
	{
		return configLogin;
	}
	
	public GathClientConfig projectId(String projectId)
	{
		this.projectId = projectId;
		return this;
	}
	
	public GathClientConfig serverUrl(String serverUrl)
	{
		this.serverUrl = serverUrl;
		return this;
	}
	
	public GathClientConfig graphId(String graphId)
	{
		this.graphId = graphId;
		return this;
	}
	
	public GathClientConfig graphVersion(String graphVersion)
	{
		this.graphVersion = graphVersion;
		return this;
	}
	
	public GathClientConfig graphModelId(String graphModelId)
	{
		this.graphModelId = graphModelId;
		return this;
	}

	public String projectId() {
		return projectId;
	}

	public String serverUrl() {
		return serverUrl;
	}

	public String graphId() {
		return graphId;
	}

	public String graphVersion() {
		return graphVersion;
	}

	public String graphModelId() {
		return graphModelId;
	}
	
	
	
}
