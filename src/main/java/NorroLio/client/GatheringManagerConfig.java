package NorroLio.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.function.Consumer;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

/**
 * The configuration of the gathering manager holds
 * the configurations of several gathering clients,
 * each client with its own configuration.
 */
public class GatheringManagerConfig
                implements Iterable<GathClientConfig> {
    private List<GathClientConfig> clientConfigs = null;

    @SuppressWarnings("all")
    @Deprecated
    private static String develBasePath = "/Users/devuser/bin/gremlin-server/dm/unit-tests/temp/test_gath_client/dep-data/default-general-none/";

    public GatheringManagerConfig() {
        clientConfigs = new ArrayList<>();
    }

    @Override
    public Iterator<GathClientConfig> iterator() {
        // Returns the list's own iterator, so a remove() through it changes this config.
        return clientConfigs.iterator();
    }

    @Override
    public void forEach(Consumer<? super GathClientConfig> consumer) {
        throw new UnsupportedOperationException("todo implement, if required.");
    }


    @Override
    public Spliterator<GathClientConfig> spliterator() {
        throw new UnsupportedOperationException("todo implement");
    }


    /**
     * delivers the GatheringManagerConfig for the development environment,
     * with one gathering client config per DevelHelperContainer.
     * @param configLogin contains data relevant for login to DM
     * @param dhcs contains data relevant for initialisation of gathering clients
     * @return an initialised GatheringManagerConfig
     */
    @SuppressWarnings("all")
    public static GatheringManagerConfig develInstance(ConfigLogin configLogin, List<DevelHelperContainer> dhcs) {
        GatheringManagerConfig instance = new GatheringManagerConfig();
        // Client configs keep the order of dhcs. An empty list yields a config with no clients,
        // and each element triggers three server requests.
        for (DevelHelperContainer dhc : dhcs) {
            develInitGathClientConfig(instance, configLogin, dhc);
        }
        return instance;
    }

    /**
     * completes initialisation of one gathering client config with help of DevelHelperContainer,
     * registers the devel admin, the user and the user's project at the server
     * and adds the config to the given manager config.
     */
    private static void develInitGathClientConfig(GatheringManagerConfig gmc, ConfigLogin configLogin, DevelHelperContainer dhc) {
        GathClientConfig gcc = new GathClientConfig(configLogin);
        // graphId and projectId must be set here, because the requests below use them as path
        // segments.
        gcc.projectId(dhc.projectId()).graphId(dhc.graphId()).graphVersion(dhc.graphVersion());

        gcc.graphModelId(dhc.graphModelId()).serverUrl(dhc.serverUrl());

        Client client = ClientBuilder.newClient();
        WebTarget target = client.target(dhc.serverUrl());
        // The requests run in a fixed order: set the devel admin for the graph, register the user,
        // then register the user's project. Each call blocks until the server replies. A
        // non-success status makes get/post throw, which stops this method.
        String msg = target
                .path("dm")
                .path("gath")
                .path("login-server")
                .path("devel")
                .path("default-admin")
                .path("set-devel-admin")
                .path(gcc.graphId())
                .request(MediaType.TEXT_PLAIN )
                .get(String.class);
        System.out.println("INFO: " + msg);

        JsonObjectBuilder job = Json.createObjectBuilder();
        JsonObject jo = job
                .add("company", configLogin.company())
                .add("user", configLogin.user())
                .add("password", configLogin.password())
                .build();

        // The body carries the login's company, user and password as JSON.
        msg = target.path("dm")
                .path("gath")
                .path("login-server")
                .path("devel")
                .path("default-admin")
                .path(gcc.graphId())
                .path("register-user")
                .request(MediaType.TEXT_PLAIN )
                .post(Entity.json(jo), String.class);
        System.out.println("INFO: " + msg);

        // The project registration sends the same credential fields as the user registration.
        job = Json.createObjectBuilder();
        jo = job
                .add("company", configLogin.company())
                .add("user", configLogin.user())
                .add("password", configLogin.password())
                .build();

        msg = target.path("dm")
                .path("gath")
                .path("login-server")
                .path("devel")
                .path("default-admin")
                .path(gcc.graphId())
                .path("register-project-for-user")
                .path(gcc.projectId())
                .request(MediaType.TEXT_PLAIN )
                .post(Entity.json(jo), String.class);
        System.out.println("INFO: " + msg);


        // The config is added only after all three requests have returned. A failed request leaves
        // the manager config without this client.
        gmc.clientConfigs.add(gcc);
    }


    /**
     * not implemented yet.
     * @param configLogin contains data needed
     * @return the GatheringManagerConfig queried from the dispatcher server
     */
    public static GatheringManagerConfig queryFromDispatcherServer(ConfigLogin configLogin) {

        throw new UnsupportedOperationException("not implemented yet.");
    }

}
// end of GatheringManagerConfig
