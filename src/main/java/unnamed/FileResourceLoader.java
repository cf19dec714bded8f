/*
 * Serves resources from a root directory laid out as group/category/resource. list scans project
 * folders for matching file names, and openStream reads a file, falling back to the same path
 * outside the root. createWriter opens a file for overwriting. Failures from the file calls come
 * back as GameException.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public final class FileResourceLoader extends ResourceSource {
	private final File root;
	public FileResourceLoader(final File rootDirectory) {
		root = rootDirectory;
	}
	/**
	 * listFiles gives null for a path that is not a readable directory. Arrays.sort then throws
	 * NullPointerException, which list turns into GameException.
	 */
	private static File[] listSorted(final File dir) {
		final File[] files = dir.listFiles();
		Arrays.sort(files, new FileNameComparator());
		return files;
	}
	/**
	 * Scans root/dir one level deep. Each subfolder except .svn is a project, and each plain file
	 * in it whose name contains pat yields an entry (project, base name), in name order.
	 */
	public final List list(final String dir, final String pat) {
		final List results = new Vector();
		try {
			final File dr = new File(root, dir);
			for(final File file : listSorted(dr)) {
				if(!file.isDirectory()) continue;
				if(file.getName().equals(".svn")) continue;
				final String prj = file.getName();
				for(final File file1 : listSorted(file)) {
					if(!file1.isFile()) continue;
					if(!file1.getName().contains(pat)) continue;
					String fname = file1.getName();
					// Drops the extension, then drops anything from the last underscore unless
					// that underscore is the first character: tree_02.png gives tree, _x.png gives
					// _x. A matching file with no dot makes substring(0, -1) throw, and the whole
					// listing fails with GameException.
					fname = fname.substring(0, fname.lastIndexOf('.'));
					if(fname.lastIndexOf('_') > 0) fname = fname.substring(0, fname.lastIndexOf('_'));
					results.add(new ResourceEntry(prj, fname));
				}
			}
		} catch(final Exception ex) {
			throw new GameException(ex);
		}
		return results;
	}

	public final InputStream openStream(final String group, final String category, final String resource) {
		File file = null;
		// With no group and no category, the resource is a path under the root, retried relative
		// to the working directory if absent. With a group or category, the full
		// group/category/resource path gets the same fallback.
		if(group == null && category == null) {
			file = new File(root, resource);
			if(!file.exists()) file = new File((File) null, resource);
		} else {
			final File groupDirectory = new File(root, group);
			final File categoryPath = new File(groupDirectory, category);
			file = new File(categoryPath, resource);
			if(!file.exists()) {
				final File groupDirectory1 = new File((File) null, group);
				final File categoryPath1 = new File(groupDirectory1, category);
				file = new File(categoryPath1, resource);
			}
		}
		InputStream in = null;
		// The caller owns the returned stream and must close it; a file missing from both places
		// raises GameException.
		try {
			in = new FileInputStream(file);
		} catch(final FileNotFoundException ex) {
			throw new GameException(ex);
		}
		return in;
	}

	@Override
	public final ResourceWriter createWriter(final String group, final String category, final String resource) {
		// Same layout as openStream but with no fallback: the file is always resolved under the
		// root.
		File file = null;
		if(group == null && category == null) {
			file = new File(root, resource);
		} else {
			final File groupDirectory = new File(root, group);
			final File categoryPath = new File(groupDirectory, category);
			file = new File(categoryPath, resource);
		}
		try {
			// append is false, so an existing file is truncated as soon as the writer is created,
			// before anything is written.
			return new FileOutput(new FileOutputStream(file, false));
		} catch(final Exception ex) {
			throw new GameException(ex);
		}
	}

}
