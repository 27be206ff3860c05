/*
 * An abstract HTTP response body whose reads all go through the BufferedSource a subclass returns
 * from source(). create() builds bodies either from a byte array copied into an okio Buffer or
 * from a source and length the caller gives. string() decodes the whole source and then closes it,
 * byteStream() hands the same source out as an InputStream, and close() closes it. For the bodies
 * create() makes, source() returns the same object on every call, so once string() or close() has
 * run, the body cannot be read again.
 */
package d;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Response body. The source returned by source() backs every read.
 */
public abstract class ResponseBody implements Closeable {
    @Nullable public abstract MediaType contentType();

    /**
     * The length in bytes as given to create(); the array overload passes content.length, so a
     * five-byte array reports 5, and nothing here checks a value passed with a source.
     */
    public abstract long contentLength();

    /** Returns the source reading from the response body. */
    public abstract BufferedSource source();

    /** Returns a new response body that transmits {@code content}. */
    public static ResponseBody create(@Nullable final MediaType contentType, byte[] content) {
        // Wraps the array in a new buffer and uses the array's length as the content length.
        Buffer buffer = new Buffer().write(content);
        return create(contentType, content.length, buffer);
    }

    /**
     * The anonymous body below only returns the three captured values, so the caller's source is
     * the one that string(), byteStream() and close() all use.
     */
    public static ResponseBody create(@Nullable final MediaType contentType, final long contentLength,
                                      final BufferedSource source) {
        // Fails here instead of at the first read.
        if (source == null) throw new NullPointerException("source == null");
        return new ResponseBody() {
            @Override @Nullable public MediaType contentType() {
                return contentType;
            }

            @Override public long contentLength() {
                return contentLength;
            }

            @Override public BufferedSource source() {
                return source;
            }
        };
    }

    /** Returns the response as a string decoded with the charset of the Content-Type header,
     * falling back to UTF-8. */
    public final String string() throws IOException {
        BufferedSource source = source();
        try {
            // Util.bomAwareCharset checks the start of the source for a byte-order mark; if it
            // finds one, it skips the mark and uses that mark's charset, and otherwise it uses the
            // charset from charset().
            Charset charset = Util.bomAwareCharset(source, charset());
            return source.readString(charset);
        } finally {
            // The source is closed once the string is read, so the body cannot be read again
            // afterwards.
            Util.closeQuietly(source);
        }
    }

    /** Returns the response as a byte stream. */
    public final InputStream byteStream() {
        // The caller must close this stream, because this method does not.
        return source().inputStream();
    }

    /**
     * MediaType.charset(default) returns the default when the type has no charset parameter, so
     * "application/json" gives UTF-8 and "text/plain; charset=ISO-8859-1" gives ISO-8859-1.
     */
    private Charset charset() {
        MediaType contentType = contentType();
        // Without a content type, the fallback is used directly.
        return contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
    }

    /** Closes the response body. */
    @Override public void close() {
        // Closes whatever source() returns at this moment; for create()'s bodies, that is the
        // source string() and byteStream() read from.
        Util.closeQuietly(source());
    }
}
