/*
 * Turns one GathClientConfig into a public-mode NorroLio_2 client, taking the folder to scan from
 * the registry by project id; setUrl already pings the server here.
 */
package NorroLio.client;

public class GathClientBuilder {

	public static NorroLio_2 build(GathClientConfig gcConfig)
	{
		NorroLio_2 gc = new NorroLio_2();
		gc.setPublic();
		gc.setLogin(gcConfig.configLogin());
		gc.setProjectId(gcConfig.projectId());
		gc.setRootFolder(GathManagerRegistry.instance().tryGetPathToSendFiles(gcConfig.projectId()));
		gc.setGraphId(gcConfig.graphId());
		gc.setGraphVersion(gcConfig.graphVersion());
		gc.setGraphModel(gcConfig.graphModelId());
		gc.setUrl(gcConfig.serverUrl());
		return gc;
	}
}
