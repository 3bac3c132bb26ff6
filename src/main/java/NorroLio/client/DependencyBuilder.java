/*
 * Reads a two-line pointer file, whose first line is a node id and whose second is the absolute
 * path of a target file, then loads that target's text. Callers call buildFrom first and then read
 * nodeId and content, which stay null until then. One builder can serve many files because each
 * call resets the content.
 */
package NorroLio.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DependencyBuilder
{

	private String nodeId = null;
	private String dependencyContent = null;

	public void buildFrom(File file)
	{
		dependencyContent = "";
		BufferedReader reader;
		try
		{
			reader = new BufferedReader(new FileReader(file));
			// Spins until the reader reports ready; for an empty file it does not wait.
			boolean ready = reader.ready();
			while (!ready && file.length() > 0)
			{
				ready = reader.ready();
				System.out.println("@DependencyBuilder: waiting for reader");
			}
			// parse first line that should containt the id
			String line = reader.readLine();
			// A missing or empty first or second line fails the whole build with a
			// RuntimeException.
			if (line == null || line.length() == 0)
			{
				throw new RuntimeException("corrupted dependency-send-file: " + file.getAbsolutePath()
						+ "First line should contain generated id, second the absolute path to the target");
			}
			nodeId = line;

			// parse second line that should contain the path
			line = reader.readLine();
			if (line == null || line.length() == 0)
			{
				throw new RuntimeException("corrupted dependency-send-file: " + file.getAbsolutePath()
						+ "First line should contain generated id, second the absolute path to the target");
			}
			// open new reader
			String depPath = line;
			reader = new BufferedReader(new FileReader(depPath));
			ready = reader.ready();
			while (!ready && new File(depPath).length() > 0)
			{
				ready = reader.ready();
				System.out.println("@DependencyBuilder: waiting for reader");
			}
			line = reader.readLine();
			// register all read lines
			while (line != null)
			{
				// Lines are joined with a newline between them and none after the last, so target
				// lines a and b give a, newline, b; an empty target gives an empty string.
				dependencyContent += line;
				line = reader.readLine();
				if (line == null)
					break;
				
				dependencyContent += "\n";
				System.out.println("DEBUG: read-line: " + line);
			}
			reader.close();
		} catch (IOException e)
		{
			// A read failure in either the pointer file or the target is rethrown unchecked with
			// the pointer file's path.
			throw new RuntimeException("unreadable dependency-send-file or target: " + file.getAbsolutePath(), e);
		}
	}

	public String content()
	{
		return dependencyContent;
	}

	public String nodeId()
	{
		return nodeId;
	}
}
