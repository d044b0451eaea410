/*
 * Derives a password-based key to encrypt or decrypt bytes, and hashes text with SHA-256. Each
 * call builds a fresh Cipher from the password plus a fixed salt and iteration count. Data
 * encrypted with a password can be decrypted only with that password and those same parameters.
 */
package zenratra.com.gipasswordencripter.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class CryptoHelper
{
	public static byte[] GetHash(String testo) throws NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		return md.digest(TextEncoding.GetBytes(testo));
	}
	
	public static byte[] Cripta(String psw, String testo) throws Exception
	{
        return Cripta(psw, TextEncoding.GetBytes(testo));
	}
	
	public static byte[] Cripta(String psw, byte[] dati) throws Exception
	{
		return getCipher(psw, Cipher.ENCRYPT_MODE).doFinal(dati);
	}
	
	// Metodo che decripta i dati
	public static byte[] DeCripta(String psw, byte[] testo) throws Exception
	{
		return getCipher(psw, Cipher.DECRYPT_MODE).doFinal(testo);
	}
	
	private static Cipher getCipher(String psw, int modo) throws Exception
	{
		// Create PBE parameter set
		PBEKeySpec keySpec = new PBEKeySpec(psw.toCharArray());
		SecretKey key = SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(keySpec);
		Cipher cry = Cipher.getInstance(key.getAlgorithm());
		// The salt and the 17 iterations are fixed. Changing either makes data encrypted earlier
		// impossible to decrypt.
		PBEParameterSpec paramSpec = new PBEParameterSpec("zsaltz42".getBytes(),17);
		cry.init(modo, key, paramSpec);
		return cry;
	}
}
