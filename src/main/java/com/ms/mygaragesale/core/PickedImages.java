/*
 * Manages scratch image files in a picked_images folder under the external cache directory: one
 * call reserves a uniquely named empty file, the other empties the folder.
 */
package com.ms.mygaragesale.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class PickedImages {

	public static String createImageFile() {
		Context context = MGSApplication.getInstance().getApplicationContext();
		UUID uuid = UUID.randomUUID();
		File dir = new File(context.getExternalCacheDir(), "picked_images");
		if (!dir.exists()){
			dir.mkdirs();
		}
		File imageFile = new File(dir, uuid.toString()); 
		if (!imageFile.exists()) {
			try {
				// If creation fails the error is dropped and the path is still returned.
				imageFile.createNewFile();	
			} catch (IOException e) {}
		}
		return imageFile.getAbsolutePath();
	}
	
	public static void deletePickedImages() { 
		try {
			Context context = MGSApplication.getInstance().getApplicationContext();
			File dir = new File(context.getExternalCacheDir(), "picked_images");
			if (dir.exists()) {
				// Only files directly inside the folder are deleted.
				for(File file: dir.listFiles())
				    file.delete();	
			}
		} catch (Exception e) {
		}
	}
	
}
