package zenratra.com.gipasswordencripter.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Classe per la serializzazione e deserializzione: ogni classe che verrà serializzata
 * dovrà obbligatoriamente implementare Serializable
 */
public class SerializeUtil
{
	
	/**
	 * Serializza un oggetto in un byte[]
	 * @param o
	 * @return
	 * @throws IOException
	 */
	public static byte[] Serialize(Object o) throws IOException
	{
		ByteArrayOutputStream dest = new ByteArrayOutputStream();
		ObjectOutputStream ser = new ObjectOutputStream(dest);
		ser.writeObject(o);
		ser.flush();
		ser.close();
		byte[] ret = dest.toByteArray();
		dest.close();
		return ret; 
	}

	/**
	 * Deserializza un byte[] in un oggetto
	 * @param dati
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException 
	 */
	public static Object Deserialize(byte[] dati) throws IOException, ClassNotFoundException 
	{
		ByteArrayInputStream orig = new ByteArrayInputStream(dati);
		ObjectInputStream ser = new ObjectInputStream(orig);
		Object ret = ser.readObject();
		ser.close();
		orig.close();
		return ret; 
	}

}
