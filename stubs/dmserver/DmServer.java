/*
 * STAND-IN for the dependency-management (DM) server, which is the maker's and can't be had here.
 * It serves only the REST calls the gathering client makes (see GatheringManagerConfig and NorroLio_2),
 * keeps its state in memory, listens on loopback only and prints one line for each request it handles.
 * Port: the first argument, default 4434.
 */
package dmserver;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.json.Json;
import javax.json.JsonObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DmServer
{
	private static final String continueTag = "<--CONTINUED-->";

	private final HttpServer server;
	private final Set<String> develAdminGraphs = new HashSet<>();
	private final Map<String, String> passwords = new HashMap<>();				// graph/company/user -> password
	private final Map<String, Set<String>> projects = new HashMap<>();			// graph/company/user -> project-ids
	private final Map<String, String> accessKeys = new HashMap<>();				// access key -> graph
	private final Map<String, StringBuilder> parts = new HashMap<>();			// graph/version/node -> content received so far
	private final Map<String, Map<String, String>> nodes = new HashMap<>();		// graph/version -> node-id -> content

	public DmServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/dm/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException
	{
		DmServer dm = new DmServer(args.length > 0 ? Integer.parseInt(args[0]) : 4434);
		System.out.println("DM-server stand-in listening on http://localhost:" + dm.port());
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	/** the content of a completely received node, null if there is none */
	public synchronized String node(String graphId, String graphVersion, String nodeId)
	{
		return nodes.getOrDefault(graphId + "/" + graphVersion, Map.of()).get(nodeId);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException
	{
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply = route(method, path.substring(1).split("/"), body);
		int status = reply == null ? 404 : method.equals("PUT") && reply.startsWith("ERROR") ? 403 : 200;
		if (reply == null)
			reply = "ERROR: no such resource";
		System.out.println(method + " " + path + " -> " + (accessKeys.containsKey(reply) ? "access key issued" : reply));

		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String route(String method, String[] p, String body)
	{
		if (method.equals("PUT") && p.length == 7)
			return storePart(p[2], p[3], p[4], p[5], body);
		if (p.length == 3 && p[1].equals("gdb") && p[2].equals("ping"))
			return "DM-server stand-in is ready";
		if (p.length == 7 && p[5].equals("set-devel-admin"))
		{
			develAdminGraphs.add(p[6]);
			return "devel admin set for graph " + p[6];
		}
		if (p.length == 7 && p[6].equals("register-user"))
			return registerUser(p[5], json(body));
		if (p.length == 8 && p[6].equals("register-project-for-user"))
			return registerProject(p[5], p[7], json(body));
		if (p.length == 4 && p[3].equals("login2"))
			return login2(p[2], json(body));
		if (p.length == 6 && p[3].equals("finished"))
			return finished(p[2], p[4], p[5]);
		if (p.length == 5 && p[4].equals("logout"))
			return String.valueOf(accessKeys.remove(p[3]) != null);
		return null;
	}

	private String registerUser(String graphId, JsonObject login)
	{
		if (!develAdminGraphs.contains(graphId))
			return "ERROR: graph " + graphId + " has no devel admin";
		String user = user(graphId, login);
		passwords.put(user, login.getString("password"));
		projects.putIfAbsent(user, new HashSet<>());
		return "user registered: " + user;
	}

	private String registerProject(String graphId, String projectId, JsonObject login)
	{
		String user = user(graphId, login);
		if (!login.getString("password").equals(passwords.get(user)))
			return "ERROR: unknown user or wrong password: " + user;
		projects.get(user).add(projectId);
		return "project " + projectId + " registered for user " + user;
	}

	private String login2(String graphId, JsonObject login)
	{
		String user = user(graphId, login);
		if (!login.getString("password").equals(passwords.get(user)))
			return "ERROR: unknown user or wrong password: " + user;
		if (!projects.get(user).contains(login.getString("project")))
			return "ERROR: project " + login.getString("project") + " is not registered for user " + user;
		String accessKey = UUID.randomUUID().toString();
		accessKeys.put(accessKey, graphId);
		return accessKey;
	}

	private String storePart(String accessKey, String graphId, String graphVersion, String nodeId, String body)
	{
		if (!graphId.equals(accessKeys.get(accessKey)))
			return "ERROR: access key refused for graph " + graphId;
		String id = graphId + "/" + graphVersion + "/" + nodeId;
		StringBuilder content = parts.computeIfAbsent(id, k -> new StringBuilder());
		if (body.endsWith(continueTag))
		{
			content.append(body, 0, body.length() - continueTag.length());
			return "part of node " + nodeId + " kept, " + content.length() + " characters so far";
		}
		parts.remove(id);
		content.append(body);
		nodes.computeIfAbsent(graphId + "/" + graphVersion, k -> new HashMap<>()).put(nodeId, content.toString());
		return "node stored: id " + nodeId + ", graph " + graphId + ", version " + graphVersion + ", length " + content.length();
	}

	private String finished(String accessKey, String graphId, String graphVersion)
	{
		if (!graphId.equals(accessKeys.get(accessKey)))
			return "ERROR: access key refused for graph " + graphId;
		int count = nodes.getOrDefault(graphId + "/" + graphVersion, Map.of()).size();
		return "graph " + graphId + " version " + graphVersion + " holds " + count + " nodes";
	}

	private static String user(String graphId, JsonObject login)
	{
		return graphId + "/" + login.getString("company") + "/" + login.getString("user");
	}

	private static JsonObject json(String body)
	{
		return Json.createReader(new StringReader(body)).readObject();
	}
}
