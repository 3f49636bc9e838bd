/*
 * Running entry count and current entry name during an unzip.
 */
package com.braritro.minecraftmaps.model;

public class StructZipFile {
	public int Index;
	public String Name;
}
