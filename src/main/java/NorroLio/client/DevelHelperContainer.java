/*
 * Holds the project id, graph id, graph version, graph model id and server URL for one gathering
 * setup. Each setter stores its value and returns the same object so calls can be chained; getters
 * of the same name read it back, and any value never set stays null.
 * GatheringManager.develInstance collects these objects.
 */
package NorroLio.client;

public class DevelHelperContainer {

	private String projectId = null;
	private String graphId = null;
	private String graphVersion = null;
	private String graphModelId = null;
	private String serverUrl = null;

	public DevelHelperContainer projectId(String projectId)
	{
		this.projectId = projectId;
		return this;
	}

	public DevelHelperContainer graphId(String graphId)
	{
		this.graphId = graphId;
		return this;
	}

	public DevelHelperContainer graphVersion(String graphVersion)
	{
		this.graphVersion = graphVersion;
		return this;
	}

	public DevelHelperContainer graphModelId(String graphModelId)
	{
		this.graphModelId = graphModelId;
		return this;
	}

	public DevelHelperContainer serverUrl(String serverUrl)
	{
		this.serverUrl = serverUrl;
		return this;
	}

	public String projectId()
	{
		return projectId;
	}

	public String graphId()
	{
		return graphId;
	}

	public String graphVersion()
	{
		return graphVersion;
	}

	public String graphModelId()
	{
		return graphModelId;
	}

	public String serverUrl()
	{
		return serverUrl;
	}

}
