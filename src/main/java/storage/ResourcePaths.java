package storage;

/**
 * Paths of files the dictionaries bring with them.
 */
public final class ResourcePaths {
    private ResourcePaths() {
    }

    /**
     * The file URL of a dictionary's folder, ending in "/", so that a path inside the folder
     * ("res/a.png") can be appended.
     */
    public static String getDictPath(String folder) {
        String url = folder.startsWith("file://") ? folder : "file://" + folder;
        return url.endsWith("/") ? url : url + "/";
    }
}
