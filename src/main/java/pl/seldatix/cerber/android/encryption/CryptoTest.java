/*
 * Encrypts an int with a DES cipher keyed by a string and returns the first eight ciphertext bytes
 * as an unsigned decimal string; decrypt parses that decimal back into eight big-endian bytes,
 * decrypts them and reads the first four result bytes as an int. The byte helpers use
 * DataOutputStream and DataInputStream, so every conversion is big-endian. mytestSimple prints key
 * length, output size and a round trip to standard output.
 */
package pl.seldatix.cerber.android.encryption;

import com.google.common.primitives.UnsignedLong;
import com.google.common.primitives.UnsignedLongs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoTest {
	
	public CryptoTest() {

	}
	
	public void mytestSimple (int a, String key) throws Exception {
		
		Cipher c;

		// Prints how many bytes the key string yields, which becomes the DES key material.
		System.out.println("" + key.getBytes().length);
		
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");

		c = Cipher.getInstance("DES");
		c.init(Cipher.ENCRYPT_MODE, keySpec);
		
		// Prints the cipher's output size for an eight-byte input.
		System.out.println(c.getOutputSize(8));
		
		byte[] encryptedBytes = c.doFinal(numberToBytes(a));
		
		System.out.println(encryptedBytes + "--" + encryptedBytes.length + " number encrypted:"+bytesToLong(encryptedBytes) + " dd "+ UnsignedLong.fromLongBits(bytesToLong(encryptedBytes)));
		
		c = Cipher.getInstance("DES");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(),"DES"));

		long valueE = UnsignedLong.fromLongBits(bytesToLong(encryptedBytes)).longValue();
		byte[] ba = numberToBytes(valueE);
		byte[] valueDB = c.doFinal(ba);
		
		System.out.println(bytesToNumber(valueDB) + "--" +valueDB.length);
		
	}

	public static String encrypt(int a, String key) throws Exception {
		Cipher c;

		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");

		c = Cipher.getInstance("DES");
		c.init(Cipher.ENCRYPT_MODE, keySpec);

		byte[] encryptedBytes = c.doFinal(numberToBytes(a));
		// Only the first eight ciphertext bytes are kept; UnsignedLongs.toString renders them in 0
		// to 2^64-1, so bits equal to -1 become "18446744073709551615".
		long outputB = bytesToLong(encryptedBytes);
		return UnsignedLongs.toString(outputB);
	}

	public static int decrypt(String encrypted, String key) throws Exception {
		Cipher c;

		c = Cipher.getInstance("DES");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"));

		// UnsignedLong.valueOf accepts only decimals in 0 to 2^64-1 and throws
		// NumberFormatException otherwise; longValue returns the same bit pattern encrypt
		// produced.
		long valueE = UnsignedLong.valueOf(encrypted).longValue();

		// valueE is a long, so the eight-byte overload is chosen here, while encrypt's int
		// argument picks the four-byte one.
		return bytesToNumber(c.doFinal(numberToBytes(valueE)));

	}

	private static long bytesToLong( byte[] bytes ) throws IOException
	{
		ByteArrayInputStream b = new ByteArrayInputStream(bytes);
		return new DataInputStream(b).readLong();
	}

	private static int bytesToNumber( byte[] bytes ) throws IOException
	{
		ByteArrayInputStream b = new ByteArrayInputStream(bytes);
		// readInt takes the first four bytes big-endian and throws EOFException if fewer exist.
		return new DataInputStream(b).readInt();
	}

	/**
	 * Writes exactly eight bytes, high byte first.
	 */
	private static byte[] numberToBytes(long data) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeLong(data);
		d.flush();
		return b.toByteArray();
	}

	/**
	 * Writes exactly four bytes, high byte first.
	 */
	private static byte[] numberToBytes(int data) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeInt(data);
		d.flush();
		return b.toByteArray();
	}

}
