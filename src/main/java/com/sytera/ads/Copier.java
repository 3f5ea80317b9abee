/*
 * Declares the download hook; an implementation signals failure by throwing any exception.
 */
package com.sytera.ads;

/**
 * Downloads url into localPath for DynamicAdLoader (DynamicAdLoader.setCopier) in place of its own copy.
 */
public interface Copier {
	void copyFile(String url, String localPath) throws Exception;
}
