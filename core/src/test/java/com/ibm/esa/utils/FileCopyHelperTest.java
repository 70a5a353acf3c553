package com.ibm.esa.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * sync copies a newer default file over the working file; a failed copy leaves the working file as
 * it was.
 */
public class FileCopyHelperTest {

	@Test
	public void sourceFailingPartwayLeavesDestAsItWas() throws Exception {
		final File dest = new File(Files.createTempDirectory("copy").toFile(), "settings.properties");
		Files.write(dest.toPath(), "kept=1\n".getBytes(StandardCharsets.US_ASCII));
		// a newer source whose connection breaks after its first bytes
		URL src = new URL(null, "test:settings.properties", new URLStreamHandler() {
			protected URLConnection openConnection(URL u) {
				return new URLConnection(u) {
					public void connect() {
					}

					public long getLastModified() {
						return dest.lastModified() + 60000;
					}

					public InputStream getInputStream() {
						return new InputStream() {
							private int n;

							public int read() throws IOException {
								if (n++ < 4) {
									return 'x';
								}
								throw new IOException("connection reset");
							}
						};
					}
				};
			}
		});

		FileCopyHelper.sync(dest, src);

		assertEquals("kept=1\n", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.US_ASCII));
	}
}
