/*
 * Walks a directory tree breadth-first and yields each regular file whose name starts with the
 * given prefix, as an absolute File. The constructor seeds a queue with the root and calls
 * findNext, which keeps the next result one step ahead in the next field, so hasNext only checks
 * that field. Directories are expanded when dequeued and never returned, the root included.
 */
package NorroLio.client;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.function.Consumer;

public class FileTreeIterator implements Iterator<File> {

	private File rootDir = null;
	private File next = null;
	private Queue<File> bfsQueue = null;
	private String prefix = null;
	
	public FileTreeIterator(String rootPath, String prefix) {
		
		// Fails fast when the root is missing or is not a directory.
		if(!Files.exists(Paths.get(rootPath)))
			throw new RuntimeException("@FileTreeIterator: root-directory does not exist: " + rootPath);
		
		rootDir = new File(rootPath);
		if(!rootDir.isDirectory())
			throw new RuntimeException("@FileTreeIterator: root-file is not a directory");
		
		this.prefix = prefix;
		
		bfsQueue = new LinkedList<File>();
		bfsQueue.add(rootDir);
		
		findNext();
	}
	
	@Override
	public boolean hasNext() {
		return next != null;
	}

	@Override
	public File next() {
		// Once the walk is done, next returns null instead of throwing.
		File oldNext = next;
		findNext();
		return oldNext;
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException("FileTreeIterator@remove: is not supported!");
		
	}

	@Override
	public void forEachRemaining(Consumer<? super File> consumer) {
		throw new UnsupportedOperationException("FileTreeIterator@forEachRemaining: is not supported!");
	}

	private void findNext() {
		if(bfsQueue.isEmpty())
		{
			next = null;
			return;
		}
		else 
		{
			File first = bfsQueue.remove();
			System.out.flush();
			if(!first.isDirectory())
			{
				next = first;
			}
			else 
			{
				// A directory yields nothing itself: its matching children are queued and the
				// search recurses until a file turns up or the queue empties.
				next = null;
				
				File[] filesList = first.listFiles();	
				
				// queue sub-directories and files matching the prefix
				for(File file : filesList)
				{
					if(file.isDirectory())
						bfsQueue.add(file.getAbsoluteFile());
					else if(file.getName().startsWith(prefix))
						bfsQueue.add(file.getAbsoluteFile());
				}
				
				findNext();
			}
		}
	}



}
