/*
 * Path-string utilities for a file browser. They mark a directory only by a trailing separator,
 * add or strip that separator, and list device roots and directory contents sorted
 * case-insensitively. getFiles returns a virtual ".." entry first, then subdirectories, then
 * files, each as an absolute path. Directories in the result end with the separator, so
 * isDirectory and getNameFile can interpret each entry. Helpers also report the system and
 * external storage roots and whether external storage can be read or written.
 */
package zenratra.com.gipasswordencripter.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FileSystemHelper {
	public static final String DIR_UP = "..";
	
	public static String getPathNameRootDevice() {
		return Environment.getRootDirectory().getAbsolutePath().trim();
	}
	
	public static String getPathNameRootSD() {
		return Environment.getExternalStorageDirectory().getAbsolutePath().trim();
	}
	
	/**
	 * Decides only from the text: "/sdcard/Music/" is a directory, "/sdcard/Music" is not.
	 */
	public static boolean isDirectory(String dir) {
		return dir.trim().endsWith(File.separator);
	}
	
	/**
	 * "/sdcard/a.txt" gives "a.txt" and "/sdcard/Music/" gives "Music"; a lone "/" is returned as
	 * is.
	 */
	public static String getNameFile(String file) {
		String ret = removeDirSep(file.trim());
		if (ret.length() > 1 && !ret.endsWith(File.separator)) {
			int pos = ret.lastIndexOf(File.separator);
			if (pos != -1)
				ret = ret.substring(pos+1);
		}
		return ret;
	}
	
	public static String removeDirSep(String dir) {
		String s = dir.trim();
		// The length check keeps the root "/" from becoming empty.
		return s.length() > 1 && s.endsWith(File.separator) ? s.substring(0, s.length() - File.separator.length()) : s; 
	}
	
	public static String addDirSep(String dir) {
		String s = dir.trim();
		// An empty string stays empty instead of becoming a bare separator.
		return s.length() > 0 && !s.endsWith(File.separator) ? s + File.separator : s; 
	}
	
	public static String[] GetRoots() {
		List<String> ret = new ArrayList<>();
		
		File[] Root = File.listRoots();
		if (Root != null && Root.length > 0) {
			for (File f : Root)
				ret.add(addDirSep(f.getAbsolutePath()));
			ordinaArray(ret);
		}
		
		String[] ar = new String[ret.size()];
		return ret.toArray(ar);
	}
	
	/**
	 * Returns false when the directory already exists, as well as when mkdir fails; only the last
	 * path level is created.
	 */
	public static boolean createSubDir(String newDir) {
		boolean ret = false; 
        File newDirFile = new File(newDir);
        if (!newDirFile.exists())
        	ret = newDirFile.mkdir();
        return ret;
	}
	
	/**
	 * With scrittura true the result is true only when state is MEDIA_MOUNTED; with false,
	 * MEDIA_MOUNTED_READ_ONLY also counts.
	 */
	public static boolean storageEsternoDisponibile(boolean scrittura) {
		boolean mExternalStorageWriteable = false;
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Di sicuro dispongo dei diritti di scrittura/lettura
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// Di sicuro dispongo dei diritti di sola lettura
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		}
		return scrittura ? mExternalStorageWriteable : mExternalStorageAvailable;
	}
	
	/**
	 * An exception while listing is swallowed, so the result holds at least the ".." entry plus
	 * whatever was gathered before it.
	 */
	public static List<String> getFiles(String dir) throws Exception {
		List<String> dirs = new ArrayList<>();
		
		try {
			File dirFile = new File(dir);
			// The prefix digit sorts the parent first, directories second and files last; the loop
			// at the end strips it.
			dirs.add("0" + FileSystemHelper.addDirSep(dir) + DIR_UP); 	// la cartella padre non esiste nel filesystem, quindi la creo virtualmente
			if (dirFile.exists() && dirFile.isDirectory()) {
				for (File file : dirFile.listFiles()) {
					if (file.isDirectory())
						dirs.add(FileSystemHelper.addDirSep("1" + file.getAbsolutePath()));
					else
						dirs.add("2" + file.getAbsolutePath());
				}
			}
		} catch (Exception ex) {
		}
		
		// Ordinarmento array
		ordinaArray(dirs);
		
		for (int x=0; x < dirs.size(); x++)
			dirs.set(x, dirs.get(x).substring(1));
				
		return dirs;
	}
	
	private static void ordinaArray(List<String> ar) {
		Collections.sort(ar, new Comparator<String>() {
		    @Override
			public int compare(String o1, String o2) {
		        // Lowercases with the Italian locale so "A.txt" and "a.txt" sort together, and the
		        // prefix digit decides the group first.
		        return o1.toLowerCase(Locale.ITALIAN).compareTo(o2.toLowerCase(Locale.ITALIAN));
		    }
		});
	}
	
}
