/*
 * Stores the app's data in private internal files whose names come from string resources. The hash
 * of the master password is saved to one file. The list of DatiContainer entries goes to another,
 * passing through SerializeUtil and then CryptoHelper encryption on save, and through decryption
 * and deserialization on load. Bytes are read one at a time into boxed Byte arrays, which are
 * converted back to primitives before decryption. A missing internal file means no data, not an
 * error.
 */
package zenratra.com.gipasswordencripter.util;

import android.content.Context;

import zenratra.com.gipasswordencripter.R;
import zenratra.com.gipasswordencripter.types.DatiContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {

    /**
     * Deletes an existing dst first and throws a localized error if that fails, then copies src
     * through file channels; both streams are closed by try-with-resources.
     */
    public static void copy(Context ctx, File src, File dst) throws Exception {
        if (dst.exists()) {
            if (!dst.delete())
                throw new Exception(ctx.getResources().getString(R.string.err_delete_file));
        }
        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dst)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
    }

    /**
     * Returns the stored hash bytes, or null when the password file has never been written.
     */
    public static Byte[] getHashPassword(Context ctx) throws Exception {
        String nomeFile = getFilePassword(ctx);
        Byte[] ret = null;
        FileInputStream pf = null;
        try {
            pf = ctx.openFileInput(nomeFile);
            ret = leggiByteStream(pf);
            pf.close();
        } catch (FileNotFoundException e) {
        } finally {
            if (pf != null)
                try {
                    pf.close();
                } catch (IOException ioex) {
                }
        }
        return ret;
    }

    public static void salvaHashPassword(Context ctx, String pwd) throws IOException, NoSuchAlgorithmException {
        FileOutputStream pf = null;
        try {
            // Private to the app; the file is overwritten, not appended.
            pf = ctx.openFileOutput(getFilePassword(ctx), Context.MODE_PRIVATE);
            // Only the hash from CryptoHelper.GetHash is written, never the password text.
            byte[] buffer = CryptoHelper.GetHash(pwd);
            pf.write(buffer);
        } finally {
            if (pf != null) try {
                pf.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Serializes the whole list, encrypts it with Password and replaces the data file, so every
     * save rewrites all entries.
     */
    public static void salvaDati(Context ctx, List<DatiContainer> dati, String Password) throws Exception {
        byte[] buffer = SerializeUtil.Serialize(dati);
        byte[] cripDati = CryptoHelper.Cripta(Password, buffer);
        salvaDatiCriptati(ctx, cripDati);
    }

    @SuppressWarnings("unchecked")
    public static List<DatiContainer> getDati(Context ctx, String pathname, String Password) throws Exception {
		List<DatiContainer> ls = new ArrayList<>();
		Byte[] dati = getDatiCriptati(ctx, pathname);
		if (dati != null) {
			byte[] buffer = convertToArrayPrimitive(dati);
			byte[] bs = CryptoHelper.DeCripta(Password, buffer);
			ls = (List<DatiContainer>) SerializeUtil.Deserialize(bs);
		}
		return ls;
	}
	
	/**
	 * Unboxes element by element; a null element throws NullPointerException.
	 */
	public static byte[] convertToArrayPrimitive(Byte[] dati) {
		byte[] buffer = new byte[dati.length];
		for (int x=0; x < buffer.length; x++) 
			buffer[x] = dati[x];
		return buffer;
	}
	
	private static void salvaDatiCriptati(Context ctx, byte[] dati) throws IOException, NoSuchAlgorithmException {
		FileOutputStream pf = null;
        try {
            pf = ctx.openFileOutput(getFileDati(ctx), Context.MODE_PRIVATE);
            pf.write(dati);
        } finally {
            if (pf != null) 
			try {
                pf.close();
			} catch (IOException e) {
			}
        }
	}
	
	private static Byte[] getDatiCriptati(Context ctx, String pathname) throws Exception {
		Byte[] ret = null;
		FileInputStream pf = null;
		boolean locale = false;
		try {
			try {
				// Only a name that begins with the separator is treated as an absolute path; any
				// other name is opened as an internal file.
				if (pathname.indexOf(File.separator) == 0) {
					locale = true;
					pf = new FileInputStream(pathname);
				} else
					pf = ctx.openFileInput(pathname);
				ret = leggiByteStream(pf);
				pf.close();
			} catch (FileNotFoundException e) {
				// a missing absolute path is an error, a missing internal file just means no data
				if (locale) throw e;
			}
		} finally {
			if (pf != null)
				try {
					pf.close();
				} catch (IOException ioex) {
                }
		}	
		return ret;
	}
	
	
	private static String getFilePassword(Context ctx) {
		return ctx.getResources().getString(R.string.filepassword);
	}
	
	public static String getFileDati(Context ctx) {
		return ctx.getResources().getString(R.string.filedati);
	}
	
	/**
	 * Reads one byte per call until read() returns -1; the int is narrowed to a signed byte, so
	 * 255 is stored as -1.
	 */
	private static Byte[] leggiByteStream(FileInputStream pf) throws IOException {
		List<Byte> ar = new ArrayList<>();
		int c;
		while (true) {
			c = pf.read();
			if (c != -1)
				ar.add((byte)c);
			else
				break;
		}
		Byte b[] = new Byte[ar.size()]; 
		ar.toArray(b);
		return b;
	}
	
	/**
	 * Gives a human-readable size with two decimals in the default locale, e.g. 1536 bytes gives
	 * "1.50 KBytes" in an English locale and 2097152 gives "2.00 MBytes".
	 */
	public static String getSizeFile(File f) {
		DecimalFormat df = new DecimalFormat("###,##0.00");
		Long v = f.length();
		String ret; 
		if (v < 1024)
			ret = v.toString() + " Bytes"; 
		else if (v >= 1024 && v < 1048576)
			ret = df.format(v * 1D / 1024) + " KBytes";
		else 
			ret = df.format(v * 1D / 1048576) + " MBytes";
		return ret;
	}

    /**
     * Loads from the default data file named by the filedati resource.
     */
    public static List<DatiContainer> getDati(Context cx, String pwd) throws Exception {
        return getDati(cx, getFileDati(cx), pwd);
    }
}
