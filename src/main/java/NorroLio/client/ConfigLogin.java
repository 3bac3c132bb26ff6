/*
 * Holds an immutable company, user and password triple that the gathering client sends as its
 * login; develInstance1 returns one fixed set of these values.
 */
package NorroLio.client;

public class ConfigLogin {

	private final String company;
	private final String user;
	private final String password;
	
	
	public ConfigLogin(String company, String user, String password) {
		super();
		this.company = company;
		this.user = user;
		this.password = password;
	}
	
	public static ConfigLogin develInstance1()
	{
		return new ConfigLogin("default", "gc-testsuite", "1234");
	}

	public String company() {
		return company;
	}

	public String user() {
		return user;
	}

	public String password() {
		return password;
	}
	
}
