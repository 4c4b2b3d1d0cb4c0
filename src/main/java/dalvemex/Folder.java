/*
 * Manages a directory held in the inherited file field: it creates the directory, removes it,
 * empties it and zips its files.
 */
package dalvemex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Folder extends GOFFile {
	
	public Folder(String Path){
		file = new java.io.File(Path);
	}
	
	public java.io.File getFolder(){
		return file;
	}		
	public Boolean mkdir(){
		
		// Returns false for a folder that already exists, so false means either the folder was
		// already there or creation failed.
		if(this.exists()){
			return false;
		}
		return file.mkdir();
	}
	public Boolean mkdirs(){
		
		if(this.exists()){
			return false;
		}
		return file.mkdirs();
	}
	
		
	@Override
	public Boolean delete() {
		
		// java.io.File.delete only removes an empty directory, so a folder with contents stays and
		// the method returns false; a missing folder counts as success.
		if(file.exists()){
			file.delete();
			if(file.exists()){
				return false;
			}
		}
		return true;
	}
	/**
	 * Deletes everything inside the folder but keeps the folder itself; any path that cannot be
	 * listed or deleted is skipped without an error.
	 */
	public void clean() throws IOException{
		
		Path path = Paths.get(file.getPath());
		try (Stream<Path> paths = Files.list(path)) {
			paths
			    .flatMap(p -> {
			        try { return Files.walk(p); } catch (IOException e) { return Stream.<Path>empty(); }
			    })
			    .sorted(Comparator.reverseOrder()) // so directories appear after their files
			    .forEach(p -> { try { Files.delete(p); } catch (IOException e) { /* ignored */ } });
		}
		
	}
	public void zipFolder(File ZipFile) {
		
		ZipUtils appZip = new ZipUtils(ZipFile.getPath(), this.getPath());
		appZip.generateFileList(getFile());
		appZip.zipIt(ZipFile.getPath());
		
	}
	public void pack(String zipFilePath) throws IOException {
		// createFile throws if the zip already exists. Only regular files are stored, each under
		// its path relative to the folder, so empty subfolders get no entry; a file that fails to
		// copy is reported and the rest still go in.
		Path zipPath = Files.createFile(Paths.get(zipFilePath));
	    Path folderPath = Paths.get(this.getPath());
	    try (ZipOutputStream zs = new ZipOutputStream(Files.newOutputStream(zipPath)); Stream<Path> paths = Files.walk(folderPath)) {
	        paths
	          .filter(path -> !Files.isDirectory(path))
	          .forEach(path -> {
	              ZipEntry zipEntry = new ZipEntry(folderPath.relativize(path).toString());
	              try {
	                  zs.putNextEntry(zipEntry);
	                  Files.copy(path, zs);
	                  zs.closeEntry();
	            } catch (IOException e) {
	                System.err.println(e);
	            }
	          });
	    }
	}
	
	
}
