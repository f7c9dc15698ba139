/*
 * Holds one file entry's attributes in public mutable fields; equality and hash code both depend
 * only on path, so path must stay non-null and unchanged while the entry sits in a hashed
 * collection.
 */
package com.pelravik.androidmaster.filemanager.methods;

public class FileItemMethod {
	
	public boolean isDirectory = false;
	public String name = "";
	public String path = "";
	public long lastModified;
	public long size = 0xffff;
	public boolean isHidden;
	public boolean isInstalledApk;
	public String versionName;
	public int cate;
	
	@Override
	public boolean equals(Object o) {
		if(o == null ) {
			return false;
		} else if(o instanceof FileItemMethod) {
			FileItemMethod f = (FileItemMethod) o;
			return f.path.equals(this.path);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return path.hashCode();
	}
	
}
