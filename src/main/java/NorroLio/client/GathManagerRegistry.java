/*
 * Maps project ids to the local folders holding their send files, through one lazily created
 * shared instance. Callers register or update a path, and GathClientBuilder later looks it up by
 * project id to set a client's root folder. Each call to instance runs reloadRegistryFromFile,
 * which only prints a warning.
 */
package NorroLio.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GathManagerRegistry {

	private static GathManagerRegistry develInstance = null;

	private Map<String,String> idMapProject = null;
	
	private GathManagerRegistry()
	{
		idMapProject = new HashMap<>();
	}

	private static GathManagerRegistry develInstance()
	{
		if(develInstance == null)
			develInstance = new GathManagerRegistry();
		
		develInstance.reloadRegistryFromFile();
		return develInstance;
	}

	public static GathManagerRegistry instance()
	{
		return develInstance();
	}


	public void tryRegisterOrUpdateProject(String projectId, String pathToProjectIdFolder)
	{
		if(!idMapProject.containsKey(projectId)) {
			idMapProject.put(projectId, pathToProjectIdFolder);
			System.out.println("INFO: @" + GathManagerRegistry.class.getSimpleName()
			+ ": registring project with id: " + projectId + " and path: " + pathToProjectIdFolder);
		}
		else {
			// Registering a known id again replaces its path and logs the old one.
			String oldPath = idMapProject.replace(projectId, pathToProjectIdFolder);
			System.out.println("INFO: @" + GathManagerRegistry.class.getSimpleName()
			+ ": updating project with id: " + projectId + " and path: " + pathToProjectIdFolder + "; old-path: " + oldPath);
		}
	}


	public String tryGetPathToSendFiles(String projectId)
	{
		// An unknown id logs an error and yields null rather than throwing.
		if(!idMapProject.containsKey(projectId)) {
			System.out.println("ERROR: @" + GathManagerRegistry.class.getSimpleName()
			+ ": project with id: " + projectId + " is not registered!");
		}
		else {
			return idMapProject.get(projectId);
		}
		
		return null;
	}

	public Collection<String> projectIds()
	{
		// Returns the map's live key view, so later registrations show up in it.
		return idMapProject.keySet();
	}

	private void reloadRegistryFromFile()
	{
		System.err.println("WARNING: todo: reloadg Gathering-Manager-Registry-File from Disk!!!");
	}

}
