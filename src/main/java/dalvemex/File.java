/*
 * Wraps one path for whole-file text reads and writes, with the path held in the inherited file
 * field.
 */
package dalvemex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class File extends GOFFile{
	
	public File(String NewFile){
		file = new java.io.File(NewFile);
	}
	
	@Override
	public java.io.File getFile(){
		return file;
	}
	public String getText() {
		String fileTxt = "";
		BufferedReader br;
		try {
			br = new BufferedReader(new FileReader(file.getPath()));
			String line = "";
			// Lines are joined with no separator, so a file holding a and b on two lines reads
			// back as ab; any read error yields null.
			while(line!=null){
				line = br.readLine();
				if(	(line!="") &
					(line!=null)){
					fileTxt +=line;
				}
			}		
			
		    br.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	    return fileTxt;
	}
	public Boolean setText(XmlDoc Text) {
		return setText(Text.asXML(),false);
	}
	public Boolean setText(XmlDoc Text, Boolean append) {
		return setText(Text.asXML(),append);
	}
	public Boolean setText(String Text) {
		return setText(Text,false);
	}
	public Boolean setText(String Text, Boolean append) {
		// A null text writes an empty string, and with append false the file is truncated first,
		// so this empties it.
		if(Text==null){
			Text = "";
		}
		
		FileWriter fw;
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			fw = new FileWriter(file,append);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(Text);
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}	    
	    return true;
	}
	
}
