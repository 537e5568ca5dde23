/*
 * Static helpers for the app's local storage: checking for and creating directories and files,
 * under a given path or under the external storage root, copying streams, files and bundled assets
 * to disk, and reading and writing whole text files. Paths are plain strings joined here with a
 * separator. Most failures are caught, so callers learn the outcome from a Boolean, an empty
 * string or a null stream rather than an exception; writeStreamToFile is the one method that
 * throws. moveInitialFilesFromAssetsToDocuments ties these together, copying the bundled structure
 * file, the per-locale messages, the data XML and the referenced images into one target directory
 * in a fixed order.
 */
package com.dravotec.tourguide.util;

import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.dravotec.tourguide.util.xml.parser.XMLParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Utility class dealing with storage manager. Checks the availability of
 * internal or sd card directories.
 * 
 */

public class FileUtil {

	/**
	 * Any existing path counts, since File.exists is also true for a plain file. Otherwise mkdirs
	 * creates the missing parents too, and its result is what is returned. createIfNeeded is
	 * unboxed, so it must not be null.
	 */
	public static Boolean checkIfDirectoryExistsAndCreate(String directoryPath,
			Boolean createIfNeeded) {
		Boolean dirExists = false;
		File file = new File(directoryPath);
		if (file.exists()) {
			dirExists = true;
		} else if (createIfNeeded) {
			dirExists = file.mkdirs();
		}

		return dirExists;
	}

	/**
	 * Adds a separator only when one is missing. For example, "/data/tours" and "a.xml" give
	 * "/data/tours/a.xml", and "/data/tours/" gives the same result with no doubled slash.
	 */
	public static String addToPath(String filePath, String fileName) {
		StringBuilder absoluteFilePathStringBuilder = new StringBuilder(
				filePath);

		if (!filePath.endsWith(String.valueOf(File.separatorChar))) {
			absoluteFilePathStringBuilder.append(File.separator);
		}
		absoluteFilePathStringBuilder.append(fileName);

		return absoluteFilePathStringBuilder.toString();
	}

	public static Boolean checkIfDirectoryExists(String directoryPath) {
		return FileUtil.checkIfDirectoryExistsAndCreate(directoryPath, false);
	}

	public static Boolean checkIfDirectoryExistsInSDandCreate(
			String directoryPath, Boolean createIfNeeded) {
		// The directory is taken as relative to the external storage root, so "tours" resolves to
		// that root followed by "/tours".
		String sdCardPath = Environment.getExternalStorageDirectory()
				+ File.separator + directoryPath;
		return FileUtil.checkIfDirectoryExistsAndCreate(sdCardPath,
				createIfNeeded);
	}

	public static Boolean checkIfDirectoryExistsInSD(String directoryPath) {
		return FileUtil.checkIfDirectoryExistsInSDandCreate(directoryPath,
				false);
	}

	public static Boolean checkIfFileExistsInDirectoryAndCreate(
			String directoryPath, String filename, Boolean createIfNeeded) {
		Boolean fileExists = false;
		// When createIfNeeded is set, the directory is created first, so the file can be created
		// inside it.
		Boolean directoryExists = checkIfDirectoryExistsAndCreate(directoryPath,
				createIfNeeded);
		if (directoryExists) {
			// Unlike addToPath, this always inserts a separator, so a directoryPath that ends in
			// one yields a doubled separator.
			String absoluteFileName = new StringBuilder(directoryPath)
					.append(File.separator).append(filename).toString();

			File file = new File(absoluteFileName);
			if (file.exists()) {
				// An existing but empty file counts as missing unless createIfNeeded is set. In
				// that case createNewFile leaves the existing file in place and the result is
				// still true.
				if (file.length() > 0) {
					fileExists = true;
				} else if (createIfNeeded) {
					try {
						file.createNewFile();
						fileExists = true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} else if (createIfNeeded) {
				try {
					file.createNewFile();
					fileExists = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		return fileExists;
	}


	public static Boolean checkIfFileExistsInDirectory(String directoryPath,
			String filename) {
		return checkIfFileExistsInDirectoryAndCreate(directoryPath,
				filename, false);
	}


	public static Boolean checkIfFileExistisInSDandCreate(String directoryPath,
			String filename, Boolean createIfNeeded) {
		String sdCardPath = Environment.getExternalStorageDirectory()
				+ File.separator + directoryPath;
		return checkIfFileExistsInDirectoryAndCreate(sdCardPath, filename,
				createIfNeeded);

	}

	public static Boolean checkIfFileExistsInSD(String directoryPath,
			String filename) {
		// directoryPath is passed on without the external storage prefix.
		return checkIfFileExistsInDirectoryAndCreate(directoryPath, filename,
				false);

	}

	/**
	 * Copies until read returns 0 or -1. The streams are closed only on failure; on success
	 * inputStream stays open and the caller owns it. Errors are thrown on to the caller.
	 */
	public static void writeStreamToFile(InputStream inputStream,
			String path, String filename) throws IOException {
		OutputStream myOutput = null;
		try {

			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// The name is joined with a literal "/" rather than File.separator, and
			// FileOutputStream replaces any existing file of that name.
			myOutput = new FileOutputStream(path + "/" + filename);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = inputStream.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
		} catch (Exception e) {
			FileUtil.closeStreamSilently(inputStream);
			FileUtil.closeStreamSilently(myOutput);
			// Rethrowing the caught Exception still fits "throws IOException", because Java's
			// precise rethrow sees only IOException and unchecked exceptions from the try block.
			throw e;

		}
	}


	/**
	 * Returns true once the source is written to the copy, false if it can not be read or written.
	 */
	public static boolean copyFile(String fileFullPath, String directoryPath,
			String filename) {
		boolean result = false;
		try {
			File dir = new File(directoryPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// The input is closed here because writeStreamToFile leaves it open on success. On
			// failure that method closes it and throws, so result stays false.
			InputStream myInput = new FileInputStream(fileFullPath);
			FileUtil.writeStreamToFile(myInput, directoryPath, filename);
			FileUtil.closeStreamSilently(myInput);
			result = true;
		} catch (Exception e) {
		}

		return result;

	}
	/**
	 * Returns "" when the file does not exist or cannot be opened. Each line gets "\n" appended,
	 * so "a\r\nb" comes back as "a\nb\n". A read error partway through keeps the lines read so
	 * far.
	 */
	public static String readFileAsString(String path) {
		String result = "";
		String line = null;
		File file = new File(path);

		if (file.exists()) {
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuilder str = new StringBuilder();

				try {
					while ((line = reader.readLine()) != null) {
						str.append(line).append("\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						inputStream.close();
					} catch (IOException e) {
						// Ignore
					}
				}
				result = str.toString();
			} catch (Exception e) {
				Log.d("TourGuide", e.toString());
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						// Ignore
					}
				}
			}
		}

		return result;
	}

	/**
	 * FileWriter truncates any existing file, and the directory is not created here. Any
	 * IOException is dropped, so a failed write is silent.
	 */
	public static void writeStringToFile(String path, String fileName,
			String fileContents) {
		BufferedWriter out = null;
		try {
			File fstream = new File(path + File.separator + fileName);
			out = new BufferedWriter(new FileWriter(fstream));
			out.write(fileContents);

		} catch (IOException ioe) {
		} finally {
			if (out != null) {

				try {
					out.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	public static InputStream getInputStreamFromAssetsFolder(
			AssetManager assets, String fileDirectory, String filename) {
		InputStream is = null;
		// Asset paths are relative to the assets root, and a null directory is passed on to
		// StringUtil as is.
		String filePath = StringUtil.getFilePathInDir(null, fileDirectory,
				filename);
		try {
			is = assets.open(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	public static boolean copyFileFromAssetsFolderToSD(AssetManager assets,
			String sourceDirectory, String name, String path) {
		boolean result = false;
		InputStream myInput = null;
		OutputStream myOutput = null;
		try {
			// A missing asset gives a null stream, so the copy below throws. The exception is
			// caught and logged, and false is returned.
			myInput = getInputStreamFromAssetsFolder(assets, sourceDirectory,
					name);

			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String fileName = path + File.separator + name;
			myOutput = new FileOutputStream(fileName);
			copyFile(myInput, myOutput);
			myOutput.flush();
			myOutput.close();
			myInput.close();
			result = true;

			Log.d("TourGuide", "Saved File: " + name);
		} catch (Exception e) {
			Log.d("TourGuide", e.toString());
		} finally {
			// The streams may already be closed on the success path. Closing them again here
			// covers the failure path.
			if (myInput != null) {
				try {
					myInput.close();
				} catch (IOException ioe) {
				}
			}
			if (myOutput != null) {
				try {
					myOutput.close();
				} catch (IOException ioe) {
				}
			}
		}
		return result;
	}

	private static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		// Stops only at end of stream (-1), whereas writeStreamToFile also stops when read returns
		// 0.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Copies structure.xml, the messages and data files of every default
	 * language and all images they reference from the assets folder.
	 */
	public static Boolean moveInitialFilesFromAssetsToDocuments(
			AssetManager assets, String path) {
		Boolean result = false;

		// structure.xml is copied unconditionally and before the locale loop, and each copy's
		// Boolean result is ignored.
		copyFileFromAssetsFolderToSD(assets, null, "structure.xml", path);
		ArrayList<String> languagesList = StringUtil
				.getDefaultLanguagesList(assets);
		for (String locale : languagesList) {
			Log.d("TourGuide", "copying data files");
			// Messages are copied verbatim, while the data XML is rewritten through
			// getStringWithReplacedKeys using the HTML tag aliases before it is saved. A null data
			// string skips that locale's data file.
			copyFileFromAssetsFolderToSD(assets, null, locale
					+ "_application_messages.properties", path);
			String data = StringUtil.getDataOfDataXmlFromAssetsFolder(assets,
					locale);
			if (data != null) {
				data = StringUtil.getStringWithReplacedKeys(ApplicationContext
						.getInstance().getHtmlTagsAliases(), data);
				writeStringToFile(path, locale + "_data.xml",
						data);

			}
		}
		ArrayList<String> images = new ArrayList<String>();
		// Image names are gathered first from structure.xml in the assets and then from each
		// locale's POIs, and duplicates are kept, so a shared image is copied once per occurrence.
		InputStream is = getInputStreamFromAssetsFolder(assets, null,
				"structure.xml");
		ArrayList<String> iconsList = XMLParser
				.getAllImageFromStructureXML(is);
		images.addAll(iconsList);
		for (String locale : languagesList) {

 			// These data files are opened through the docs-folder helper, so this loop is placed
 			// after the loop that writes the _data.xml files.
 			InputStream dataIs = getInputStreamFromFileInDocsFolder(
					null, locale + "_data.xml");
			ArrayList<String> poisImages = XMLParser
					.getAllImagesFromPois(dataIs);
			images.addAll(poisImages);
		}
		Log.d("TourGuide", "Images count: " + images.size());
		for (String image : images) {
			copyFileFromAssetsFolderToSD(assets, null, image, path);
		}

	
		// true is returned whatever the individual copies reported.
		return true;
	}

	public static InputStream getInputStreamFromFileInDocsFolder(
			String filePath, String fileName) {

		File fs;
		InputStream is = null;

		// The incoming fileName is replaced by the full path that ApplicationContext builds from
		// filePath and fileName.
		fileName = ApplicationContext.getInstance().getFilePathInDocsDir(
				filePath, fileName);
		try {
			fs = new File(fileName);
			is = new FileInputStream(fs);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	/**
	 * Null is ignored and close failures are swallowed, which makes this usable in catch and
	 * cleanup code on streams that may never have opened.
	 */
	public static void closeStreamSilently(Closeable stream){
		if(stream!=null){
			try {
				stream.close();
			} catch (IOException e) {
				
			}
		}
	}

}
