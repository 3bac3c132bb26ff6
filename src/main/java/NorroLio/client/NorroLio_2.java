/*
 * Sends a project's dependency files to a gathering server over REST. Callers set the login,
 * project, graph id, version and model, server URL and root folder, pick public and/or private
 * mode, then call run. run opens a client and target, logs in for an access key, streams each
 * matching pointer file's target text in pieces of at most 10000 characters, reports completion
 * and logs out; the shared target and access key fields tie these steps together. The deprecated
 * members belong to a file-based login against different server paths.
 */
package NorroLio.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;

public class NorroLio_2  implements Runnable
{
	// parameters, see set-methods 
	private boolean gatherPrivate = false;
	/**
	 * When set, run sends files named with send_public; with both flags set, private files go
	 * first.
	 */
	private boolean gatherPublic = false;
	/**
	 * Changed only by setUrl after a passing ping check; testServerReady builds the shared target
	 * from it.
	 */
	private String serverUrl = null;
	/**
	 * Filled only by the deprecated doLogin and read only by submitDefaultGraphModel.
	 */
	private String pathAsKey = null;
	private String rootFolder = null;	// root folder where the files can be found

	/**
	 * Created by testServerReady and reused by login, send, finish and logout, so run must start
	 * with that call.
	 */
	private Client client = null;
	private WebTarget target = null;
	
	// parameters, should not be changed
	private String baseUrl = null;				// temp entrypoint to the server
	private String projectId = null;			// the projectId, that is only set initially
	private String graphId = null;				// the dependencygraph, the user want to insert the datas in
	private String graphVersion = null;			// the version of the graph where we want to insert the data
	/**
	 * Used as the last path segment of every PUT in send; setGraphModel replaces it.
	 */
	private String defaultGraphModel = "NONE";	// a default rulebase, can be leaft NONE
	private ConfigLogin configLogin = null;
	/**
	 * Set by doLogin2 and embedded as a path segment in the send, finish and logout URLs.
	 */
	private String accessKey = null;			// the accesskey that we get from the server
	


/*
					PUBLIC-METHODS
*/
	public void setPublic()
	{
		gatherPublic = true;
		System.out.println("Set public gathering");
	}

	public void setPrivate()
	{
		gatherPrivate = true;
		System.out.println("Set private gahtering");
	}

	public boolean isPublic()
	{
		return gatherPublic;
	}
	
	public boolean isPrivate()
	{
		return gatherPrivate;
	}
	
	public String setUrl(String url)
	{
		// A non-empty message means the check failed, so serverUrl and baseUrl keep their previous
		// values; the empty string means success and is returned as is.
		String errorMsg = checkServerExistsAndIsReady(url);
		if(errorMsg != null && errorMsg.length() > 0)
		{

		}
		else {
			this.serverUrl = url;
			this.baseUrl = url;
		}
		System.out.println("Set server-url: " + (isNotEmptyString(this.serverUrl) ? this.serverUrl : errorMsg));
		return errorMsg;
	}

	public boolean isUrlSet()
	{
		return serverUrl != null && serverUrl.length() > 0;
	}

	public String setRootFolder(String rootFolder)
	{
		// Unlike setUrl, success is signalled by a null return; a missing path or a plain file
		// leaves rootFolder unchanged.
		File file = new File(rootFolder);
		String errorMsg = null;
		if(file.exists())
		{
			if(!file.isDirectory())
			{
				errorMsg = "Error: root-folder: >" + rootFolder + "< is not a directory";
			}
			else {
				this.rootFolder = rootFolder;
			}
		}
		else {
			errorMsg = "root-folder: >" + rootFolder + "< does not exist!";
		}
		System.out.println("Set root-folder " + (isNotEmptyString(this.rootFolder) ? this.rootFolder : errorMsg));
		return errorMsg;
	}

	public boolean isRootFolderSet()
	{
		return rootFolder != null && rootFolder.length() > 0;
	}

	public void setGraphModel(String graphModelId)
	{
		this.defaultGraphModel = graphModelId;
	}

	public void setGraphId(String graphId)
	{
		this.graphId = graphId;
	}

	public void setGraphVersion(String graphVersion)
	{
		this.graphVersion = graphVersion;
	}

	public void setLogin(ConfigLogin configLogin)
	{
		this.configLogin = configLogin;
	}

	public void setProjectId(String projectId)
	{
		this.projectId = projectId;
	}

	@Override
	public void run() {
		
		// Order matters: testServerReady builds the target, then doLogin2 supplies the access key
		// that every later URL embeds. doLogin2 throws on an ERROR reply instead of returning
		// false.
		testServerReady();
		if(!doLogin2()) throw new RuntimeException("Unable to login at server!");
		if(gatherPrivate)
			sendPrivate();
		if(gatherPublic)
			sendPublic();
		System.out.println("DEBUG: finished sending.");
		submitGClientFinished();
		// Any logout reply other than true, ignoring case, ends in an exception after the files
		// were already sent.
		if(!doLogout()) throw new RuntimeException("Unable to logout from server!");
	}

	/*
						UTIL
	*/

	/**
	 * 
	 * @param url
	 * @return		an error-message, if all ok, then is return is the empty string
	 */
	private String checkServerExistsAndIsReady(String url)
	{
		// Uses its own short-lived client, closed before returning, and GETs text from
		// dm/gdb/ping; a null or empty reply becomes the error message, while a failed request
		// throws from get.
		String errorMsg = "";
		Client client = ClientBuilder.newClient();
		WebTarget target = client.target(url);
		if(target == null)
		{
			errorMsg = "unable to establish connection to server: >" + url + "<\n";
		}
		else 
		{
			// a simple check
			String res = target.path("dm").path("gdb").path("ping").request("text/plain").get(String.class);
			if(res == null || res.length() == 0)
			{
				errorMsg = "Connection to server established, but there seems to be an ERROR at the SERVER!";
			}
			else {
				System.out.println(res);
			}
		}
		client.close();
		return errorMsg;
	}

	private boolean doLogin2()
	{

		// Posts company, user, project and password as JSON to dm/gath/{graphId}/login2; with
		// graph id g1 the URL is the server URL plus /dm/gath/g1/login2. The plain-text reply is
		// the access key, and a reply starting with ERROR throws.
		JsonObjectBuilder job = Json.createObjectBuilder();
		JsonObject jo = job.add("company", configLogin.company())
				.add("user", configLogin.user())
				.add("project", projectId)
				.add("password", configLogin.password())
				.build();

		accessKey = target.path("dm").path("gath").path(graphId).path("login2")
				.request("text/plain")
				.post(Entity.json(jo), String.class);
		if(accessKey.startsWith("ERROR"))
		{
			throw new RuntimeException("Error @doLogin2: " + accessKey);
		}
		System.out.println("INFO: received access key");

		return true;
	}

	private boolean doLogout()
	{
		JsonObjectBuilder job = Json.createObjectBuilder();
		JsonObject jo = job.add("company", configLogin.company())
				.add("user", configLogin.user())
				.add("project", projectId)
				.add("password", configLogin.password())
				.build();
		// Sends the same JSON body as the login, now to dm/gath/{graphId}/{accessKey}/logout, and
		// reads the reply as a boolean.
		String logoutSuccess = target
				.path("dm").path("gath")
				.path(graphId).path(accessKey).path("logout")
				.request("text/plain")
				.post(Entity.json(jo),	String.class);
		
		return Boolean.parseBoolean(logoutSuccess);
	}

	@Deprecated
	private void testDefaultGraphModel()
	{
		System.out.println("WARNING: not implemented yed: test-DefaultSuperGraphModel");
	}

	/*
							INTERNAL & Test & Debug
*/


	private void testServerReady()
	{
		// Keeps the client and target in fields for the rest of run, unlike
		// checkServerExistsAndIsReady, and prints the ping reply.
		client = ClientBuilder.newClient();
		if(client == null) throw new RuntimeException("@testServerReady: cannot build Client.");
		target = client.target(serverUrl);
		if(target == null) throw new RuntimeException("@testServerReady: cannot build Client.");
		String ping = target.path("dm").path("gdb").path("ping")
				.request("text/plain")
				.get(String.class);
		System.out.println(ping);
	}

	@Deprecated
	public void requestTestMode()
	{
		throw new RuntimeException("DEPRECATED - do not use!!!");
	}
	@Deprecated
	public void requestReleaseMode()
	{
		throw new RuntimeException("DEPRECATED - do not use!!!");
	}

	private void submitGClientFinished()
	{
		// Here the access key comes before the graph id and version:
		// dm/gath/{accessKey}/finished/{graphId}/{graphVersion}.
		String res = target
				.path("dm").path("gath").path(accessKey).path("finished").path(graphId).path(graphVersion)
				.request("text/plain")
				.get(String.class);
		System.out.println("INFO: " + res);
	}

	@Deprecated
	private void submitDefaultGraphModel()
	{
		// Rebinds the shared target to baseUrl and relies on pathAsKey from the deprecated
		// doLogin.
		target = client.target(baseUrl);
		System.out.println(target.getUri().toString());
		WebTarget temp = target.path("dep-gathering").path("superDefaultModel").path(pathAsKey).path("latest").path(defaultGraphModel);
		System.out.println(temp.getUri().toString());
		System.out.println(target.getUri().toString());
		System.out.println(pathAsKey + "---");
		String res = target.path("dep-gathering").path("superDefaultModel").path(pathAsKey).path("latest").path(defaultGraphModel)
				.request("text/plain")
				.get(String.class);
		System.out.println("INFO: " + res);
	}

	private void sendPublic() 
	{
		send("send_public");
	}

	private void sendPrivate()
	{
		send("send_private");
	}
	
	private void send(String prefix)
	{
		System.out.println("DEBUG: calling send.");
		// to allow for send big-data files, the client will send the files content in parts.
		// This tag indicates that the data will continue at the next put/request
		String continueTag = "<--CONTINUED-->";
		// Only files under rootFolder whose names start with the prefix are visited; each is a
		// pointer file that DependencyBuilder resolves.
		FileTreeIterator it = new FileTreeIterator(rootFolder, prefix);
		// One builder serves every file, since buildFrom resets its content on each call.
		DependencyBuilder builder = new DependencyBuilder();

		while (it.hasNext())
		{
			// build the file content
			builder.buildFrom(it.next());
			
			String content = builder.content();
			// The node id from the pointer file's first line names the server resource that
			// receives this file's text.
			String nodeId = builder.nodeId();

			// send dependency-files in parts
			int stepSize = 10000;
			// Content longer than 10000 characters goes in pieces to the same URL, each piece but
			// the last suffixed with the continue tag. For 25000 characters: two PUTs of 10000
			// plus tag, then one of 5000. Exactly 10000 characters go in a single untagged PUT.
			if(content.length() > stepSize)
			{
				// The loop stops once at most 10000 characters remain, so 20000 characters give
				// one tagged PUT and a final untagged PUT of 10000.
				while(content.length() > stepSize)
				{
					// get sub-string
					String subContent = content.substring(0, stepSize);
					// cut sub-string from main-string
					content = content.substring(stepSize, content.length());

					// FORWARD it to the server
					target.path("dm").path("gath").path(accessKey)
					.path(graphId).path(graphVersion).path(nodeId).path(defaultGraphModel)
					.request()
					.put(Entity.text(subContent + continueTag));
				}

				// FORWARD it to the server
				target.path("dm").path("gath").path(accessKey)
				.path(graphId).path(graphVersion).path(nodeId).path(defaultGraphModel)
				.request()
				.put(Entity.text(content));
			}
			else {

				// FORWARD it to the server
				target.path("dm").path("gath").path(accessKey)
				.path(graphId).path(graphVersion).path(nodeId).path(defaultGraphModel)
				.request()
				.put(Entity.text(content));
			}
		}
	}

	/**
	 * after the client was created the user has to call one of the following to set
	 * the login-mode, that will be used to get the parameters
	 */
	@Deprecated
	private String loginMode = defaultLogin;	// the-login type, the client use
	/**
	 * Holds the four credentials for the deprecated login; doLogin reads its fields directly.
	 */
	@Deprecated
	public class LoginFile
	{
		private String company = null;
		private String user = null;
		private String project = null;
		private String password = null;
		
		
		@Deprecated
		public LoginFile(String company, String user, String project, String password) {
			super();
			this.company = company;
			this.user = user;
			this.project = project;
			this.password = password;
		}
	}
	@Deprecated
	private LoginFile login = null;
	/**
	 * Values of loginMode: DEFAULT makes doLogin use built-in credentials, FILE sends the stored
	 * LoginFile, and USER leads doLogin to throw.
	 */
	@Deprecated
	private static final String defaultLogin = "DEFAULT";
	@Deprecated
	private static final String userLogin = "USER";
	@Deprecated
	private static final String fileLogin = "FILE";
	/**
	 * actually test the login at the server
	 * 
	 * @return
	 */
	@Deprecated
	private boolean doLogin()
	{
		// Default mode switches to file mode with built-in credentials before the file-mode
		// branch, so it also reaches the POST.
		if(loginMode.equals(defaultLogin))
		{
			login = new LoginFile("default", "general", "none", "1234");
			loginMode = fileLogin;
		}

		client = ClientBuilder.newClient();		/// to call rest-api at server
		target = client.target(serverUrl);		// to call rest-api at server

		if(loginMode.equals(fileLogin))
		{
			JsonObjectBuilder job = Json.createObjectBuilder();
			JsonObject jo = job.add("company", login.company)
					.add("user", login.user)
					.add("project", login.project)
					.add("password", login.password)
					.build();

			String loginUrl = target.path("dep-gathering").path("login")
					.request("text/plain")
					.post(Entity.json(jo), String.class);
			// The reply is stored as pathAsKey and appended to serverUrl as a path segment, so a
			// server URL U with reply k becomes U/k.
			serverUrl = serverUrl + "/" + loginUrl;
			pathAsKey = loginUrl;
			System.out.println("INFO: received login key");
			
			return true;
		}
		else throw new RuntimeException("@NorroLio::doLogin(): interactive login is currently NOT supported.");
	}

	/**
	 * the client reads the login-parameters from the file, make sure to set upbefore
	 */
	@Deprecated
	public String setLoginFile(String filePath)
	{
		File file = new File(filePath);
		// A directory path is rejected before parsing; any non-empty message from parseLoginFile
		// is returned unchanged, and the empty string means success.
		if(file.exists() && file.isDirectory()) return "login-file: >" + filePath + "< is a directory";
		// parse the login-file
		String errorMsg = parseLoginFile(file);
		if(errorMsg != null && errorMsg.length() != 0)
		{
			return errorMsg;
		}
		this.loginMode = userLogin;
		return "";

	}



	// line-format: "key = value", one pair per line
	@Deprecated
	private String parseLoginFile(File file)
	{
		String company = null;
		String user = null;
		String project = null;
		String password = null;
		String errorMsg = "";
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(file));
			// wait for ready
			while(!br.ready() && file.length() > 0)
			{
				// Busy-waits while the file is non-empty but the reader is not ready.
				System.out.println("waiting for FileReader");
			}
			// parse the line(s)
			String line = br.readLine();
			while(line != null)
			{
				// Each line is split at = and both sides trimmed, so company = x gives key company
				// and value x; keys match case-insensitively, unknown keys are ignored and a
				// repeated key keeps its last value.
				String[] lineArray = line.split("=");
				String key = trimKey(lineArray[0]);
				String value = trimValue(lineArray[1]);

				// TODO: implement some sort of error checking and global constants!
				if(key.equalsIgnoreCase("company"))
				{
					company = value;
				}
				else if(key.equalsIgnoreCase("user"))
				{
					user= value;
				}
				else if(key.equalsIgnoreCase("project"))
				{
					project = value;
				}
				else if(key.equalsIgnoreCase("password"))
				{
					password = value;
				}

				line = br.readLine();
			}

			// check if there were some errors
			if(company == null || company.length() == 0) 
				errorMsg += "company is missing, ";
			if(user == null || user.length() == 0) 
				errorMsg += "user is missing";
			if(project == null || project.length() == 0) 
				errorMsg += "project is missing ";
			if(password == null || password.length() == 0) 
				errorMsg += "password is missing ";
		} 
		catch (IOException e) {
			// A read failure skips the field checks and reports only the unreadable file.
			errorMsg += "login-file: >" + file.getPath() + "< cannot be read";
		}

		// The LoginFile is replaced and file mode chosen only when no problem was found.
		if(errorMsg == null || errorMsg.length() == 0) 
		{
			login = new LoginFile(company, user, project, password);
			loginMode = fileLogin;
		}
		return errorMsg;
	}

	@Deprecated
	public void setUserLogin()
	{
		// The mode is stored before the exception, so it stays USER for later calls.
		this.loginMode = userLogin;
		throw new RuntimeException("Interactive user-login is currently not supported!");
	}



	/*
	 * 			Some internal Util
	 */
	private static boolean isNotEmptyString(String str)
	{
		return str != null && str.length() > 0;
	}

	public static String trimKey(String str)
	{
		// Trims surrounding whitespace and passes null through; trimValue behaves the same way.
		return str == null ? null : str.trim();
	}

	public static String trimValue(String str)
	{
		return str == null ? null : str.trim();
	}

}
