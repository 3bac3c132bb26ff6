/*
 * Keeps a static choice between two preset server URLs, picked by useLocal or useRemove;
 * develInstance always throws UnsupportedOperationException.
 */
package NorroLio.client;

public class DevelGatheringManager 
{
	private static String localUrl = "http://localhost:4434";
	private static String remoteUrl = "http://203.0.113.82:80";
	
	private static String url = null;
	
	public static void useLocal()
	{
		url = localUrl;
	}
	
	public static void useRemove()
	{
		url = remoteUrl;
	}
	
	public static GatheringManager develInstance(String url)
	{
		throw new UnsupportedOperationException();
	}
}
