/*
 * Extracts a zip archive into a folder, refusing any entry whose canonical path falls outside that
 * folder. Also deletes a file or a folder tree depth-first.
 */
package com.melriria.manhuang.component.download;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	 public static void unzipFolder(String zipFileString, String outPathString) throws IOException 
	    {
	    	Log.e("quamevo",zipFileString + outPathString);
	        Log.v("XZip", "UnZipFolder(String, String)");
	        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
	        ZipEntry zipEntry;
	        String szName = "";
	        // Canonical base with a trailing separator, so "/data/out" cannot match a sibling such
	        // as "/data/outside".
	        String basePath = new File(outPathString + File.separator).getCanonicalPath();
	        if (!basePath.endsWith(File.separator)) {
	            basePath = basePath + File.separator;
	        }
	        
	        // getNextEntry returns null at the end of the archive.
	        while ((zipEntry = inZip.getNextEntry()) != null)
	        {
	            szName = zipEntry.getName();
	          
	            if (zipEntry.isDirectory())
	            {
	                //获取部件的文件夹名
	                szName = szName.substring(0, szName.length() - 1);
	                File folder = new File(outPathString + File.separator + szName);
	                if (!isInside(basePath, folder)) {
	                    inZip.close();
	                    // Example: base "/data/out/" and entry "../x" resolve to "/data/x/", which
	                    // does not start with the base. The stream is closed and extraction stops,
	                    // but entries already written stay on disk.
	                    throw new IOException("Zip entry outside of target folder: " + zipEntry.getName());
	                }
	                folder.mkdirs();
	            }
	            else
	            {
	                File file = new File(outPathString + File.separator + szName);
	                if (!isInside(basePath, file)) {
	                    inZip.close();
	                    throw new IOException("Zip entry outside of target folder: " + zipEntry.getName());
	                }
	                
	                // Entries can arrive without their directory entries, so the parent folders
	                // are created here.
	                file.getParentFile().mkdirs();
	                file.createNewFile();
	                // 获取文件的输出流
	                FileOutputStream out = new FileOutputStream(file);
	                int len;
	                byte[] buffer = new byte[1024];
	                // 读取（字节）字节到缓冲区
	                while ((len = inZip.read(buffer)) != -1)
	                {
	                    // 从缓冲区（0）位置写入（字节）字节
	                    out.write(buffer, 0, len);
	                    out.flush();
	                }
	                Log.e("quamevo","UnZipFolder");
	                out.close();
	            }
	        }
	        inZip.close();
	    }
	 
	 private static boolean isInside(String basePath, File target) throws IOException {
		 // The separator is added so the base folder itself passes: "/data/out" becomes
		 // "/data/out/", which matches the base.
		 String path = target.getCanonicalPath() + File.separator;
		 return path.startsWith(basePath);
	 }
	 
	 @Override
	 public void finalize() {
	 }
	 
	 /**
	  * A path that does not exist is neither a file nor a directory, so nothing happens.
	  */
	 public static void deleteRecursively(File file) {
		 Log.e("quamevo","deleteFileAndFolder");
		 if (file.isFile()) {
			 file.delete();
		 } else if (file.isDirectory()) { // It is a directory.
			 File[] files = file.listFiles();
			 // listFiles returns null when the folder cannot be read, so only a direct delete of
			 // the folder is attempted.
			 if (files == null || files.length == 0) {
			 	 file.delete();
			 	 return;
			 } else {
				 for (int i = 0; i < files.length; i++) {
					 deleteRecursively(files[i]);
				 }
				 file.delete();  // Delete this directory only when all its members are already deleted.
			 }
		 }
	 }
}
