package d;

import java.io.Closeable;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.annotation.Nullable;

/**
 * Response body. The source returned by d() backs every read.
 */
public abstract class ac implements Closeable {
    @Nullable public abstract v a();

    public abstract long b();

    /** Returns the source reading from the response body. */
    public abstract e.e_2 d();

    /** Returns a new response body that transmits {@code content}. */
    public static ac a(@Nullable final v contentType, byte[] content) {
        // Wraps the array in a new buffer and uses the array's length as the content length.
        e.c_2 buffer = new e.c_2().b(content);
        return a(contentType, content.length, buffer);
    }

    public static ac a(@Nullable final v contentType, final long contentLength,
                       final e.e_2 source) {
        // Fails here instead of at the first read.
        if (source == null) throw new NullPointerException("source == null");
        return new ac() {
            @Override @Nullable public v a() {
                return contentType;
            }

            @Override public long b() {
                return contentLength;
            }

            @Override public e.e_2 d() {
                return source;
            }
        };
    }

    /** Returns the response as a string decoded with the charset of the Content-Type header,
     * falling back to UTF-8. */
    public final String e() {
        e.e_2 source = d();
        try {
            Charset charset = d.a.c_2.a(source, f());
            return source.a(charset);
        } finally {
            // The source is closed once the string is read, so the body cannot be read again
            // afterwards.
            d.a.c_2.a(source);
        }
    }

    /** Returns the response as a byte stream. */
    public final InputStream c() {
        // The caller must close this stream, because this method does not.
        return d().f();
    }

    private Charset f() {
        v contentType = a();
        // Without a content type, the fallback is used directly.
        return contentType != null ? contentType.a(d.a.c_2.e_4) : d.a.c_2.e_4;
    }

    /** Closes the response body. */
    @Override public void close() {
        d.a.c_2.a(d());
    }
}
