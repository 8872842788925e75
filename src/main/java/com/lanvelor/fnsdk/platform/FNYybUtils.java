/*
 * Static helpers that persist plain strings and lists of LostOrder objects, plus helpers for a
 * device ID and a pseudo-unique ID. Each write method has a read partner that uses the same
 * location: writeToFile/readFromFile and saveToData/loadFromData use the app's private storage
 * through Context, while writeFileSdcardFile/readFileSdcardFile and saveToSDcard/loadFromSDcard
 * use an fnsdk folder under external storage. Data must therefore be read back through the partner
 * of the method that wrote it. The storage and device methods catch their own exceptions and
 * return an empty string, an empty list or null instead of throwing.
 */
package com.lanvelor.fnsdk.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.util.EncodingUtils;

public class FNYybUtils {

	public static void writeToFile(Context context, String filename, String content) {
		try {
			// MODE_PRIVATE replaces any existing contents rather than appending, so after a
			// successful call the file holds only content.
			FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readFromFile(Context context, String filename) {
		String fileContent = "";
		try (FileInputStream fis = context.openFileInput(filename)) {
			// The buffer is sized from available() and filled by one read, then decoded as UTF-8;
			// a missing file is caught and "" is returned.
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fileContent = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileContent;
	}

	/**
	 * Empties the file by reopening it in overwrite mode and writing zero bytes, and creates the
	 * file if it did not exist.
	 */
	public static void clearFile(Context context, String filename) {
		String content = "";
		try {
			FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeFileSdcardFile(String fileName, String write_str) throws IOException {
		try {
			File sdCardDir = Environment.getExternalStorageDirectory();
			// The path is built by concatenating onto the external storage root; mkdir creates
			// only this last folder, unlike the mkdirs used by saveToSDcard.
			File floder = new File(sdCardDir + "/fnsdk/");
			if (!floder.exists()) {
				floder.mkdir();
			}
			File saveFile = new File(floder, fileName);
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}

			// A new FileOutputStream truncates the file, so it holds only write_str afterwards.
			FileOutputStream fout = new FileOutputStream(saveFile);
			byte[] bytes = write_str.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readFileSdcardFile(String fileName) throws IOException {
		String res = "";
		try {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File floder = new File(sdCardDir + "/fnsdk/");
			if (!floder.exists()) {
				floder.mkdir();
			}
			File saveFile = new File(floder, fileName);
			// A read of a file that does not exist creates it empty, so the first read returns ""
			// and leaves the empty file behind.
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}

			FileInputStream fin = new FileInputStream(saveFile);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Writes the whole list with Java serialization, replacing the file's previous contents;
	 * writeObject needs every element to be Serializable, otherwise the exception is printed.
	 */
	public static void saveToData(Context context, ArrayList<LostOrder> list, String filename) {
		try {
			FileOutputStream  os = context.openFileOutput(filename, Context.MODE_PRIVATE);
			ObjectOutputStream objOs = new ObjectOutputStream(os);
			objOs.writeObject(list);
			objOs.close();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public static ArrayList<LostOrder> loadFromData (Context context, String filename) {
		// Starts with an empty list, so a missing, unreadable or mismatched file yields an empty
		// list; exceptions here are dropped without logging.
		ArrayList<LostOrder> ret = new ArrayList<LostOrder>();
		try (FileInputStream is = context.openFileInput(filename);
			 ObjectInputStream objIs = new ObjectInputStream(is)) {
			ret = (ArrayList<LostOrder>) objIs.readObject();
		} catch (Exception e) {
		}
		return ret;
	}

	public static void saveToSDcard(Context context, ArrayList<LostOrder> list, String filename) {
		try {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File floder = new File(sdCardDir + "/fnsdk/");
			if (!floder.exists()) {
				// mkdirs also creates any missing parent directories.
				floder.mkdirs();
			}
			File saveFile = new File(floder, filename);
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}

			FileOutputStream os = new FileOutputStream(saveFile);
			ObjectOutputStream objOs = new ObjectOutputStream(os);
			objOs.writeObject(list);
			objOs.close();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ArrayList<LostOrder> loadFromSDcard (Context context, String filename) {
		ArrayList<LostOrder> ret = new ArrayList<LostOrder>();
		try {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File floder = new File(sdCardDir + "/fnsdk/");
			if (!floder.exists()) {
				floder.mkdirs();
			}
			File saveFile = new File(floder, filename);
			// Unlike readFileSdcardFile, a missing file is not created here and the empty list is
			// returned.
			if (saveFile.exists()) {
				try (FileInputStream is = new FileInputStream(saveFile);
					 ObjectInputStream objIs = new ObjectInputStream(is) {
						 @Override
						 protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							 if (!desc.getName().equals(ArrayList.class.getName()) && !desc.getName().equals(LostOrder.class.getName())) {
								 throw new InvalidClassException(desc.getName(), "not a lost order list");
							 }
							 return super.resolveClass(desc);
						 }
					 }) {
					ret = (ArrayList<LostOrder>) objIs.readObject();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	static String getIMEI(Activity activity) {
		String ret = null;
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// Returns null when READ_PHONE_STATE has not been granted or the lookup throws; this
			// method never requests the permission.
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				ret = tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	static String getUniqueId() {
		// The decimal millisecond count is followed by six random characters, e.g. 13 digits plus
		// 6 characters gives a 19-character ID.
		String currTime = "" + System.currentTimeMillis();
		String ranStr = getRandomString(6);
		return currTime + ranStr;
	}

	private static String getRandomString(int length){
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for(int i = 0 ; i < length ; i++){
			// Each position picks one of three character classes with equal chance: uppercase
			// letter, lowercase letter or digit.
			switch (random.nextInt(3)) {
				case 0:
					// Math.random() * 25 + 65 rounds to a value from 65 to 90, the codes of 'A'
					// through 'Z'.
					sb.append(String.valueOf((char) Math.round(Math.random() * 25 + 65)));
					break;
				case 1:
					// The same rounding gives 97 to 122, the codes of 'a' through 'z'.
					sb.append(String.valueOf((char) Math.round(Math.random() * 25 + 97)));
					break;
				case 2:
					// nextInt(10) gives a digit from 0 to 9.
					sb.append(String.valueOf(new Random().nextInt(10)));
					break;
			}
		}
		return sb.toString();
	}

}
