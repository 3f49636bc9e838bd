/*
 * Extracts a zip archive into a folder on a background thread and reports progress and a result
 * code to two abstract hooks that a subclass supplies. The entry count is read first so that each
 * entry seen can be turned into a percent. The archive is then streamed entry by entry, with one
 * shared StructZipFile carrying the running index and name. The result is 1 once every entry has
 * been read and 0 if anything throws, and files written before a failure stay in place.
 */
package com.braritro.minecraftmaps.model;

import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public abstract class FileUnzipAsync extends AsyncTask<Void, StructZipFile, Integer> {
	
	String ZipFile;
	String TargetDir;
	int MaxSize = 0;

	StructZipFile FileUnzipping;
	
	public abstract void OnFinish(int Result);
	
	public abstract void OnUpdate(int Percent);

	public FileUnzipAsync(String zipFile, String targetDir) {
		ZipFile = zipFile;
		TargetDir = targetDir;
		FileUnzipping = new StructZipFile();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		ZipInputStream zin = null;
		try {
			ZipFile zf = new ZipFile(ZipFile);
			MaxSize = zf.size();
			zf.close();
			
			FileInputStream in = new FileInputStream(ZipFile);
			zin = new ZipInputStream(in);
			ZipEntry ze = null;
			// The trailing separator stops a sibling folder, whose name merely starts with the
			// target's name, from passing the prefix test below.
			String targetRoot = new File(TargetDir).getCanonicalPath() + File.separator;
			while ((ze = zin.getNextEntry()) != null) {
				// Counted and published before the path check, so skipped entries still move the
				// percent.
				FileUnzipping.Index++;
				FileUnzipping.Name = ze.getName();
				publishProgress(FileUnzipping);

				// Skip entries that would be written outside the target directory
				if (!new File(TargetDir, ze.getName()).getCanonicalPath().startsWith(targetRoot))
					continue;

				if (ze.isDirectory()) {
					File f = new File(TargetDir, ze.getName());
					if (!f.isDirectory())
						f.mkdirs();
				} else {
					// Archives need not list a file's folders as entries of their own.
					new File(TargetDir, ze.getName()).getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream(TargetDir + "/"	+ ze.getName());
					BufferedOutputStream bufout = new BufferedOutputStream(fout);

					byte[] buffer = new byte[1024];
					int read = 0;

					try {
						while ((read = zin.read(buffer)) != -1) {
							bufout.write(buffer, 0, read);
						}
					} finally {
						bufout.close();
						fout.close();
					}
				}
			}			
			try {
                zin.closeEntry();
                zin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
			
			return 1;
		} catch (Exception e) { 
			e.printStackTrace();
			try {
				if (zin != null)
					zin.close();
			} catch (Exception ignore) {
			}
			return 0;
		}
	}
	
	@Override
	protected void onProgressUpdate(StructZipFile... values) {
		super.onProgressUpdate(values);
		// Reads the shared object, not the published value, so it shows the latest index; for
		// example, 3 of 12 entries gives 25.
		int Percent = (int) (FileUnzipping.Index * 100.0 / MaxSize);
		OnUpdate(Percent);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		OnFinish(result);
	}

}
