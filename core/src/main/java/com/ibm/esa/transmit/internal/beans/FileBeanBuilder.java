/*
 * Stores each bean under its name as two files in one folder: <encoded name>.xml with the
 * XMLEncoder output and, when the bean's class comes from a bundle, <encoded name>.bundle with
 * that bundle's symbolic name. saveBean writes the XML to a .tmp file and moves it into place only
 * after the encoder reported no error. buildBean reads the .bundle file back to choose a class
 * loader that can find the bean's classes. Every public method is synchronized on the builder, so
 * saves, reads, listings and deletes on one instance do not interleave.
 */
package com.ibm.esa.transmit.internal.beans;

import com.ibm.esa.beanbuilder.IBeanBuilder;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Keeps beans as XML files (java.beans form) in a folder, one file per name. The symbolic name of
 * the bundle that holds a bean's class is kept beside it, so the bean can be built back with
 * that bundle's classes.
 */
public class FileBeanBuilder implements IBeanBuilder {

	private static final Log logger = LogFactory.getLog(FileBeanBuilder.class);
	private static final String SUFFIX = ".xml";
	private static final String BUNDLE_SUFFIX = ".bundle";

	private final File folder;
	private final BundleContext context;

	public FileBeanBuilder(File folder, BundleContext context) {
		this.folder = folder;
		this.context = context;
		// The result of mkdirs is not checked; for an existing folder it changes nothing.
		folder.mkdirs();
	}

	public synchronized String[] getBeanNames() {
		List<String> names = new ArrayList<String>();
		// list gives null when the folder is not a directory or cannot be read, and the loop then
		// yields an empty array. Only the .xml suffix counts, so .tmp and .bundle files are not
		// listed.
		String[] files = folder.list();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].endsWith(SUFFIX)) {
				// Example: the name "a/b c" is stored as "a%2Fb+c.xml" and decodes back to "a/b
				// c".
				names.add(decode(files[i].substring(0, files[i].length() - SUFFIX.length())));
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public synchronized Object buildBean(String name) throws IOException {
		File file = file(name, SUFFIX);
		if (!file.isFile()) {
			throw new IOException("No bean " + name);
		}
		ClassLoader loader = loaderFor(file(name, BUNDLE_SUFFIX));
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			final IOException[] failure = new IOException[1];
			// XMLDecoder reports problems to the listener instead of throwing. Only the last one
			// is kept, and it is thrown in place of a possibly incomplete bean.
			XMLDecoder decoder = new XMLDecoder(in, null,
					e -> failure[0] = new IOException("Cannot read bean " + name + ": " + e, e), loader);
			try {
				Object bean = decoder.readObject();
				if (failure[0] != null) {
					throw failure[0];
				}
				return bean;
			} catch (RuntimeException e) {
				// readObject throws a runtime exception, for example on a file that holds no
				// object, and this turns it into the IOException that callers expect.
				throw new IOException("Cannot read bean " + name + ": " + e, e);
			} finally {
				decoder.close();
			}
		} finally {
			in.close();
		}
	}

	public synchronized void saveBean(String name, Object bean) throws IOException {
		// The bean is written to a separate .tmp file, so a failed write leaves the stored .xml as
		// it was.
		File tmp = new File(folder, encode(name) + ".tmp");
		OutputStream out = new BufferedOutputStream(new FileOutputStream(tmp));
		final IOException[] failure = new IOException[1];
		XMLEncoder encoder = new XMLEncoder(out);
		encoder.setExceptionListener(e -> failure[0] = new IOException("Cannot write bean " + name + ": " + e, e));
		// the time zone of a Calendar (e.g. a CIM alert's EventTime) is of a class the encoder cannot
		// look into: it is written as TimeZone.getTimeZone(<its id>)
		encoder.setPersistenceDelegate(TimeZone.getTimeZone("GMT").getClass(), new PersistenceDelegate() {
			// Comparing by equals means two zones with different ids are never treated as the
			// same, so each distinct zone is rebuilt through instantiate as getTimeZone with its
			// id.
			protected boolean mutatesTo(Object oldZone, Object newZone) {
				return oldZone.equals(newZone);
			}

			protected Expression instantiate(Object zone, Encoder out) {
				return new Expression(zone, TimeZone.class, "getTimeZone", new Object[] { ((TimeZone) zone).getID() });
			}
		});
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		// The thread's context loader is set to the bean's own loader for the write, and the
		// finally block restores it even when writeObject throws.
		Thread.currentThread().setContextClassLoader(bean.getClass().getClassLoader());
		try {
			encoder.writeObject(bean);
		} finally {
			// XMLEncoder writes most of its output when it is closed, and errors can reach the
			// listener then, so failure is checked only after close.
			encoder.close();
			Thread.currentThread().setContextClassLoader(old);
		}
		if (failure[0] != null) {
			tmp.delete();
			throw failure[0];
		}
		// FrameworkUtil.getBundle gives null for a class that no bundle loaded; then no .bundle
		// file is written for this save.
		Bundle bundle = FrameworkUtil.getBundle(bean.getClass());
		if (bundle != null) {
			Files.write(file(name, BUNDLE_SUFFIX).toPath(), bundle.getSymbolicName().getBytes(StandardCharsets.UTF_8));
		}
		File target = file(name, SUFFIX);
		// The old .xml is deleted before the rename because File.renameTo may fail when the target
		// exists. If the rename still fails, the .tmp file stays and an IOException is thrown.
		target.delete();
		if (!tmp.renameTo(target)) {
			throw new IOException("Cannot store bean " + name);
		}
	}

	public synchronized boolean deleteBean(String name) {
		// The result tells only whether the .xml file was deleted, so it is false for a name that
		// has no stored bean.
		file(name, BUNDLE_SUFFIX).delete();
		return file(name, SUFFIX).delete();
	}

	private ClassLoader loaderFor(File bundleFile) throws IOException {
		ClassLoader own = FileBeanBuilder.class.getClassLoader();
		if (context == null || !bundleFile.isFile()) {
			return own;
		}
		// trim drops a trailing line break or spaces, so an edited .bundle file still matches the
		// symbolic name.
		String symbolicName = new String(Files.readAllBytes(bundleFile.toPath()), StandardCharsets.UTF_8).trim();
		Bundle[] bundles = context.getBundles();
		// The first installed bundle with this symbolic name is used, in the order getBundles
		// returns them.
		for (int i = 0; i < bundles.length; i++) {
			if (symbolicName.equals(bundles[i].getSymbolicName())) {
				final Bundle bundle = bundles[i];
				// The parent is this class's own loader, so findClass runs only for classes that
				// loader cannot find.
				return new ClassLoader(own) {
					protected Class<?> findClass(String className) throws ClassNotFoundException {
						try {
							return bundle.loadClass(className);
						} catch (ClassNotFoundException e) {
							// a value in the bean may be of another bundle's class (e.g. the event details
							// of a problem's symptom)
							for (Bundle other : context.getBundles()) {
								try {
									return other.loadClass(className);
								} catch (ClassNotFoundException notThere) {
									// try the next one
								}
							}
							throw e;
						}
					}
				};
			}
		}
		logger.warn("Bundle " + symbolicName + " of a stored bean is not installed");
		// When no bundle with that name is installed, only classes visible to this class's own
		// loader can be decoded.
		return own;
	}

	private File file(String name, String suffix) {
		return new File(folder, encode(name) + suffix);
	}

	private static String encode(String name) {
		// URL encoding turns characters that cannot appear in a file name into escapes, for
		// example "/" into "%2F", so any bean name maps to one file in the folder.
		return URLEncoder.encode(name, StandardCharsets.UTF_8);
	}

	private static String decode(String name) {
		return URLDecoder.decode(name, StandardCharsets.UTF_8);
	}
}
