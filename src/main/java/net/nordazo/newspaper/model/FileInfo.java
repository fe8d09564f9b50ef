/*
 * Holds one attachment of a platform entry, as an element of PlatformDetailsInfo.attachment: its
 * name, extension and path, all as text.
 */
package net.nordazo.newspaper.model;

/**
 * An attachment of a platform entry.
 */
public class FileInfo {

    private String name;
    private String ext;
    private String path;

    public String getName() {
        return name;
    }

    public String getExt() {
        return ext;
    }

    public String getPath() {
        return path;
    }
}
