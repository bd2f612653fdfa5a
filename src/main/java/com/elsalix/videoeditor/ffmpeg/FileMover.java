/*
 * Copies every byte from the given stream to a new or truncated file at the destination path, in 8
 * KB chunks, and closes both streams afterwards, including when the copy fails.
 */
package com.elsalix.videoeditor.ffmpeg;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a stream, such as an asset, to a file path.
 */
public class FileMover {

    private InputStream inputStream;
    private String destination;

    public FileMover(InputStream inputStream, String destination) {
        this.inputStream = inputStream;
        this.destination = destination;
    }

    public void moveIt() throws IOException {
        OutputStream out = new FileOutputStream(destination);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at the end of the stream; a read of 0 bytes writes nothing and
            // the loop continues.
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            inputStream.close();
        }
    }
}
