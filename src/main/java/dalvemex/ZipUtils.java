/*
 * Packs every regular file under a source directory into one zip archive. generateFileList must
 * run first: it walks the tree recursively and records each file's path, relative to the source
 * directory, in a list that zipIt later reads. zipIt then reopens each recorded path under the
 * source directory and copies its bytes into an entry named after the directory's last path
 * component plus that relative path. I/O failures are printed, not thrown.
 */
package dalvemex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	private List<String> fileList;
    private String OUTPUT_ZIP_FILE = null;
    private String SOURCE_FOLDER = null; //Path of the directory which should be zipped
	
	public ZipUtils(String OUTPUT_ZIP_FILE,String SOURCE_FOLDER){
		this.OUTPUT_ZIP_FILE = OUTPUT_ZIP_FILE;
		// a trailing separator is dropped, so entry names keep their first character
		this.SOURCE_FOLDER = new File(SOURCE_FOLDER).getPath();
		fileList = new ArrayList<String>();
	}
	
	//Zip files from folder.
    public void zipIt(String zipFile){
     byte[] buffer = new byte[1024];
     // For a source of /tmp/data this is "data", so a recorded path a/b.txt becomes the entry
     // data/a/b.txt.
     String source = new File(SOURCE_FOLDER).getName();
     FileOutputStream fos = null;
     ZipOutputStream zos = null;
     try {
    	fos = new FileOutputStream(zipFile);
    	zos = new ZipOutputStream(fos);
    	System.out.println("Output to Zip : " + zipFile);
    	FileInputStream in = null;
    	for(String file: this.fileList){
    		System.out.println("File Added : " + file);
    		ZipEntry ze= new ZipEntry(source+File.separator+file);
    		zos.putNextEntry(ze);
    		try{
    			in = new FileInputStream(SOURCE_FOLDER+File.separator+file);						
    			int len;
    			while ((len = in.read(buffer)) > 0) {
    				zos.write(buffer, 0, len);
    			}
    		}finally{
    			if(in != null) in.close();
    		}
    	}
    	// putNextEntry closes the previous entry itself, so only the last entry needs closing
    	// here.
    	zos.closeEntry();
    	System.out.println("Folder successfully compressed");
    } catch (IOException ex) {
       ex.printStackTrace();
    } finally {
      try {
    	  if (zos != null) {
    		  zos.close();
    	  }
      } catch (IOException e) {
    	  e.printStackTrace();
      }
    }
    }
    
    //Loop through all folders
    public void generateFileList(File node){
   	    //add file only
    	if(node.isFile()){
    		fileList.add(generateZipEntry(node.toString()));
        }		
 
    	if(node.isDirectory()){
    		String[] subNode = node.list();
    		for(String filename : subNode){
    			generateFileList(new File(node, filename));
    		}
    	}
    }
    
    private String generateZipEntry(String file){
    	// Strips the source path and the separator after it: with source data, the path
    	// data/a/b.txt becomes a/b.txt, so the node given must lie under the source path.
    	return file.substring(SOURCE_FOLDER.length()+1, file.length());
    }
}
