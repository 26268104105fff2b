package ioutil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * Stream helpers of the app.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Writes the whole stream to the file, creating its folders, and closes the stream. */
    public static void copyToFile(InputStream input, File file) throws IOException {
        FileUtils.copyInputStreamToFile(input, file);
    }
}
