/*
 * Base for File and Folder that holds one java.io.File; with no file set, getPath gives null and
 * exists and delete give false.
 */
package dalvemex;

public class GOFFile {
	
	protected java.io.File file = null;
	
	public String getPath(){
		if(file==null){ return null; }
		return file.getPath();
	}
	public Boolean exists(){
		if(file==null){ return false; }
		return file.exists();
	}
	public java.io.File getFile(){
		return file;
	}
	public Boolean delete() {
		if(file==null){
			return false;
		}
		if(file.exists()){
			file.delete();
			if(file.exists()){
				return false;
			}
		}
		return true;
	}

}
