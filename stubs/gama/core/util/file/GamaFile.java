// Stand-in for GAMA: a file on disk, read as lines.
package gama.core.util.file;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import gama.core.runtime.IScope;
import gama.core.util.IList;

public class GamaFile {
	private final String path;

	public GamaFile(final String path) { this.path = path; }

	public IList<String> getContents(final IScope scope) {
		try {
			return new IList<>(Files.readAllLines(Path.of(path)));
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
